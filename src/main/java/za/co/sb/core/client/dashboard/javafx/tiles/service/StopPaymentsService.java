/*
 * Fetches one count, the number of stop-payment items awaiting authorisation, for a dashboard tile
 * on a JavaFX background task. setItemProviders must supply the provider before the service
 * starts; otherwise, or without the permission, the count is 0. The result goes into the
 * ComponentProperties given to the constructor, which the task also returns.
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

public class StopPaymentsService extends Service<ComponentProperties> {

    /**
     * Null until a provider with id "StopPaymentAuthorise" is supplied.
     */
    private AbstractFxDashboardItemProvider authoriseService;

    private ComponentProperties properties;

    public StopPaymentsService(ComponentProperties properties) {
        this.properties = properties;
    }

    @Override
    protected Task<ComponentProperties> createTask() {
        return new Task<ComponentProperties>() {

            @Override
            protected ComponentProperties call() {
                try {
                    // Example: provider present, permission held and wrapper value 2 give an auth
                    // count of 2.
                    if (authoriseService != null && AccessPermissionsSingleton.getInstance().hasPermission("SelfAdminDomesticStopPaymentsAuthorise")) {
                        DashboardItemWrapper wrapper = authoriseService.fetchData();
                        properties.setAuthCount(wrapper.getLongValue());
                    } else
                        properties.setAuthCount(0l);
                } catch (SessionExpiredError se) {
                    // The expiry is passed to the flow controller and the task still returns
                    // properties; the auth count then keeps its earlier value.
                    FlowFactory.getInstance().getFlowController().handleError(se);
                }
                return properties;
            }
        };
    }

    /**
     * Unlike the other tile services, this loop stops at the first matching id, so the first
     * duplicate wins rather than the last.
     */
    public void setItemProviders(List<DashboardItemProvider> providerList) {
        for (DashboardItemProvider provider : providerList) {
            if (provider instanceof AbstractFxDashboardItemProvider) {
                if ("StopPaymentAuthorise".equals(((AbstractFxDashboardItemProvider) provider).getItemId())) {
                    authoriseService = (AbstractFxDashboardItemProvider) provider;
                    break;
                }
            }
        }
    }

}
