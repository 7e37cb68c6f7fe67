/*
 * Collects timezones in a final list; addTimezone and adding through the getter have the same
 * effect, since the getter returns the list itself.
 */
package za.co.sb.core.reference.to;

import java.util.ArrayList;
import java.util.List;

import za.co.sb.core.common.to.ValueDisplayTextTO;
import za.co.sb.core.to.TransferObject;

/**
 * The timezones a user can choose. Each value is a timezone ID such as "Africa/Windhoek".
 */
public class TimezoneListTO extends TransferObject {

    private static final long serialVersionUID = -1907476962449063864L;

    private final List<ValueDisplayTextTO> timezones = new ArrayList<ValueDisplayTextTO>();

    /**
     * @return the live list, never null
     */
    public List<ValueDisplayTextTO> getTimezones() {
        return timezones;
    }

    public void addTimezone(ValueDisplayTextTO timezone) {
        // Nulls and repeats are accepted; because equality is by value, two entries with the same
        // ID compare equal.
        timezones.add(timezone);
    }
}
