package za.co.sb.core.client.components.navigation;

/**
 * Provides one item of a dashboard, e.g. a count of payments to authorise, from the server.
 */
public interface DashboardItemProvider {

    /**
     * @return the item id, e.g. "PaymentsAuthorise"
     */
    String getItemId();

    /**
     * Gets the item from the server. Runs off the event thread.
     *
     * @return the item
     */
    DashboardItemWrapper fetchData();
}
