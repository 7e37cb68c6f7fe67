/*
 * Wraps the countries in a final list created here, so the getter never returns null and callers
 * fill the list in place.
 */
package za.co.sb.core.reference.to;

import java.util.ArrayList;
import java.util.List;

import za.co.sb.core.to.TransferObject;

/**
 * The countries of the reference data.
 */
public class CountryListTO extends TransferObject {

    private static final long serialVersionUID = -7109019327711506934L;

    private final List<CountryTO> countries = new ArrayList<CountryTO>();

    /**
     * @return the live list, never null
     */
    public List<CountryTO> getCountries() {
        return countries;
    }
}
