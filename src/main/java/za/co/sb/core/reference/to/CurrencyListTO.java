/*
 * Holds the currency codes as bare strings in a final list, so the getter never returns null and,
 * unlike the country list, no names come with the codes.
 */
package za.co.sb.core.reference.to;

import java.util.ArrayList;
import java.util.List;

import za.co.sb.core.to.TransferObject;

/**
 * The currencies of the reference data, as ISO 4217 codes.
 */
public class CurrencyListTO extends TransferObject {

    private static final long serialVersionUID = 5652555082630933199L;

    private final List<String> currencies = new ArrayList<String>();

    /**
     * @return the live list, never null
     */
    public List<String> getCurrencies() {
        return currencies;
    }
}
