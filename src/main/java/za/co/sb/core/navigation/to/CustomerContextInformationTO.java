/*
 * Offers two lists of value and text pairs; because ValueDisplayTextTO equality uses the value
 * alone, a screen can select an entry by building one from a key without its text.
 */
package za.co.sb.core.navigation.to;

import java.util.ArrayList;
import java.util.List;

import za.co.sb.core.common.to.ValueDisplayTextTO;
import za.co.sb.core.to.TransferObject;

/**
 * The departments and customer groups a customer search can be narrowed to. Each value is the
 * numeric key of the department or group.
 */
public class CustomerContextInformationTO extends TransferObject {

    private static final long serialVersionUID = 221271301979171706L;

    /**
     * Both lists are final and created here, so the getters never return null and callers fill
     * them in place.
     */
    private final List<ValueDisplayTextTO> departments = new ArrayList<ValueDisplayTextTO>();

    private final List<ValueDisplayTextTO> customerGroups = new ArrayList<ValueDisplayTextTO>();

    /**
     * @return the live list, never null
     */
    public List<ValueDisplayTextTO> getDepartments() {
        return departments;
    }

    /**
     * @return the live list, never null
     */
    public List<ValueDisplayTextTO> getCustomerGroups() {
        return customerGroups;
    }
}
