/*
 * Wraps the support contacts in a list that is created once and never replaced, so callers add to
 * it through the getter, since there is no setter.
 */
package za.co.sb.core.dashboard.to;

import java.util.ArrayList;
import java.util.List;

import za.co.sb.core.to.TransferObject;

/**
 * The bank's support contacts.
 */
public class BankContactDetailListTO extends TransferObject {

    private static final long serialVersionUID = 713716077334619347L;

    private final List<BankContactDetailsTO> bankContactDetailsList = new ArrayList<BankContactDetailsTO>();

    /**
     * @return the live list, never null
     */
    public List<BankContactDetailsTO> getBankContactDetailsList() {
        return bankContactDetailsList;
    }
}
