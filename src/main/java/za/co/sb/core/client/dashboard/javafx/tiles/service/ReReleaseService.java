/*
 * Fetches two re-release counts, transfers and payments, for a dashboard tile on a JavaFX
 * background task. setItemProviders assigns the two providers by item id, and each run then
 * fetches both counts, in that order, into the ComponentProperties instance passed to the
 * constructor. A count is 0 when its provider is missing or the user lacks the permission.
 */
package za.co.sb.core.client.dashboard.javafx.tiles.service;

import java.util.List;

import javafx.concurrent.Service;
import javafx.concurrent.Task;

import za.co.sb.core.client.authentication.AccessPermissionsSingleton;
import za.co.sb.core.client.comms.SessionExpiredError;
import za.co.sb.core.client.components.navigation.AbstractFxDashboardItemProvider;
import za.co.sb.core.client.components.navigation.DashboardItemProvider;
import za.co.sb.core.client.components.navigation.DashboardItemWrapper;
import za.co.sb.core.client.components.navigation.FlowFactory;
import za.co.sb.core.client.dashboard.javafx.tiles.model.ComponentProperties;

public class ReReleaseService extends Service<ComponentProperties> {

    /**
     * Set only by setItemProviders for id "ReReleaseTransfers"; the partner field takes
     * "ReReleasePayments".
     */
    private AbstractFxDashboardItemProvider reReleaseTransfers;
    private AbstractFxDashboardItemProvider reReleasePayments;

    private ComponentProperties properties;

    public ReReleaseService(ComponentProperties properties) {
        this.properties = properties;
    }

    @Override
    protected Task<ComponentProperties> createTask() {
        return new Task<ComponentProperties>() {
            @Override
            protected ComponentProperties call() {
                try {
                    // Both counts are gated by the same permission, so a user without it sees 0
                    // for both, even when providers are set.
                    if (reReleaseTransfers != null && AccessPermissionsSingleton.getInstance().hasPermission("SelfPaymentsManageOrderReRelease")) {

                        DashboardItemWrapper wrapper = reReleaseTransfers.fetchData();
                        properties.setTransfersCount(wrapper.getLongValue());

                    } else
                        properties.setTransfersCount(0l);

                    if (reReleasePayments != null && AccessPermissionsSingleton.getInstance().hasPermission("SelfPaymentsManageOrderReRelease")) {

                        DashboardItemWrapper wrapper = reReleasePayments.fetchData();
                        properties.setPaymentsCount(wrapper.getLongValue());

                    } else
                        properties.setPaymentsCount(0l);
                } catch (SessionExpiredError se) {
                    // On session expiry, control passes to the flow controller and call still
                    // returns properties. If the transfers fetch failed, the payments count keeps
                    // its previous value.
                    FlowFactory.getInstance().getFlowController().handleError(se);
                }
                return properties;
            }
        };
    }

    /**
     * Unknown ids and non-AbstractFxDashboardItemProvider entries are ignored. A repeated id
     * overwrites the earlier match, and a field is never cleared by a later call.
     */
    public void setItemProviders(List<DashboardItemProvider> providerList) {
        for (DashboardItemProvider provider : providerList) {
            if (provider instanceof AbstractFxDashboardItemProvider) {
                if ("ReReleaseTransfers".equals(((AbstractFxDashboardItemProvider) provider).getItemId())) {
                    reReleaseTransfers = (AbstractFxDashboardItemProvider) provider;
                } else if ("ReReleasePayments".equals(((AbstractFxDashboardItemProvider) provider).getItemId())) {
                    reReleasePayments = (AbstractFxDashboardItemProvider) provider;
                }
            }
        }
    }
}
