/*
 * Holds the request parameters and the last messages of one tile's provider, and leaves the fetch
 * itself to subclasses. The tile sets its parameters for a subclass's fetch to read. The fetch
 * stores its messages through setMessages, and the tile reads them back through getMessages.
 */
package za.co.sb.core.client.components.navigation;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A dashboard item provider for the tiles. It keeps the parameters the tiles set before a fetch
 * (a single value such as a balance type, a complex value such as an account and date range, and
 * the parameters of an action fired from the item) and the messages the last fetch brought.
 */
public abstract class AbstractFxDashboardItemProvider implements DashboardItemProvider {

    private final String itemId;
    /**
     * These fields are volatile so that a value set on one thread is seen by a fetch running on
     * another. A map or list is shared as the same object, not copied.
     */
    private volatile String singleParameter;
    private volatile Object complexParameter;
    private volatile Map<String, Object> actionParameters;
    /**
     * Starts as an empty list, so a read before any fetch gives no messages rather than null.
     */
    private volatile List<SBMessage> messages = new ArrayList<SBMessage>();

    protected AbstractFxDashboardItemProvider(String itemId) {
        this.itemId = itemId;
    }

    @Override
    public String getItemId() {
        return itemId;
    }

    public String getSingleParameter() {
        return singleParameter;
    }

    public void setSingleParameter(String singleParameter) {
        this.singleParameter = singleParameter;
    }

    public Object getComplexParameter() {
        return complexParameter;
    }

    public void setComplexParameter(Object complexParameter) {
        this.complexParameter = complexParameter;
    }

    public Map<String, Object> getActionParameters() {
        return actionParameters;
    }

    public void setActionParameters(Map<String, Object> actionParameters) {
        this.actionParameters = actionParameters;
    }

    /**
     * @return the messages of the last fetch
     */
    public List<SBMessage> getMessages() {
        return messages;
    }

    protected void setMessages(List<SBMessage> messages) {
        this.messages = messages;
    }
}
