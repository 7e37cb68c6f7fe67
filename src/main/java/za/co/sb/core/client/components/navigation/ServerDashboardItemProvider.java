/*
 * Fetches one dashboard item from a server function and keeps the display settings the
 * configuration gave it. fetchData packs the item id and the inherited parameters into a
 * ModuleData request, sends it over an HttpServerLink and returns the reply wrapper; when the
 * reply's item is a list, that list also becomes the provider's messages.
 */
package za.co.sb.core.client.components.navigation;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import za.co.sb.core.client.comms.LoginException;
import za.co.sb.core.client.comms.http.HttpServerLink;
import za.co.sb.core.datamodel.ModuleData;
import za.co.sb.core.datamodel.ModuleDataFactory;
import za.co.sb.core.translator.FunctionActionException;

/**
 * A dashboard item provider configured in the flow configuration: it asks its server function for
 * the item, sending the item id and the parameters. The group, label and action say where and how
 * the classic dashboards show the item.
 */
public class ServerDashboardItemProvider extends AbstractFxDashboardItemProvider {

    private final String module;
    private final String function;
    private final String method;
    private final String group;
    private final String labelKey;
    private final String actionKey;

    public ServerDashboardItemProvider(String itemId, String module, String function, String method,
            String group, String labelKey, String actionKey) {
        super(itemId);
        this.module = module;
        this.function = function;
        this.method = method;
        this.group = group;
        this.labelKey = labelKey;
        this.actionKey = actionKey;
    }

    /**
     * @return the classic dashboard panel the item is shown in: "actionItems", "frequentTasks",
     *         "generalInformation" or "previousLogin"
     */
    public String getGroup() {
        return group;
    }

    public String getLabelKey() {
        return labelKey;
    }

    public String getActionKey() {
        return actionKey;
    }

    /**
     * Gets the item from the server. A list of messages in the item becomes the provider's messages.
     */
    @Override
    public DashboardItemWrapper fetchData() {
        // The request targets the function, module and method given to this provider.
        ModuleData moduleData = ModuleDataFactory.getInstance().getModuleData(function, module, method, false);
        moduleData.addParameter("itemId", getItemId());
        moduleData.addParameter("singleParameter", getSingleParameter());
        // The complex parameter is cast to Serializable, so a value that is not Serializable fails
        // here with a ClassCastException.
        moduleData.addParameter("complexParameter", (Serializable) getComplexParameter());
        if (getActionParameters() != null) {
            // Added only when action parameters are set, and then sent as a HashMap copy.
            moduleData.addParameter("actionParameters", new HashMap<String, Object>(getActionParameters()));
        }
        DashboardItemWrapper wrapper;
        try {
            wrapper = (DashboardItemWrapper) new HttpServerLink().process(moduleData);
        } catch (FunctionActionException | LoginException e) {
            // Both checked failures are rethrown unchecked with the same message and cause, so
            // callers of fetchData see a RuntimeException.
            throw new RuntimeException(e.getMessage(), e);
        }
        if (wrapper.getItem() instanceof List) {
            // The list is copied before it is handed over; an item that is not a list leaves the
            // messages untouched.
            setMessages(new ArrayList<SBMessage>(wrapper.<List<SBMessage>>getItem()));
        }
        return wrapper;
    }
}
