/*
 * Carries a list of transaction types as value and display-text pairs in a serializable transfer
 * object; the list field is final and has no setter, so callers fill it through the getter.
 */
package za.co.sb.core.transactiontypes.to;

import java.util.ArrayList;
import java.util.List;

import za.co.sb.core.common.to.ValueDisplayTextTO;
import za.co.sb.core.to.TransferObject;

/**
 * The transaction types; each value is a type code.
 */
public class TransactionTypeListTO extends TransferObject {

    private static final long serialVersionUID = 6414633139925491350L;

    private final List<ValueDisplayTextTO> transactionTypes = new ArrayList<ValueDisplayTextTO>();

    /**
     * @return the live list, never null
     */
    public List<ValueDisplayTextTO> getTransactionTypes() {
        return transactionTypes;
    }
}
