/*
 * Holds one dashboard answer: an id, a numeric count and any serializable item, set independently.
 */
package za.co.sb.core.client.components.navigation;

import java.io.Serializable;

/**
 * The server's answer for one dashboard item: a count, or an item such as a list of messages or
 * one of the dashboard wrappers.
 */
public class DashboardItemWrapper implements Serializable {

    private static final long serialVersionUID = 5999255234731220992L;

    private String itemId;

    /**
     * Stays 0 when the answer carries only an item.
     */
    private long longValue;

    private Serializable item;

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public long getLongValue() {
        return longValue;
    }

    public void setLongValue(long longValue) {
        this.longValue = longValue;
    }

    /**
     * @param <T> the type the caller expects
     * @return the item, cast to the type the caller expects
     */
    @SuppressWarnings("unchecked")
    public <T> T getItem() {
        // The cast is unchecked, so a wrong expected type fails with ClassCastException at the
        // caller's assignment, not here.
        return (T) item;
    }

    public void setItem(Serializable item) {
        this.item = item;
    }
}
