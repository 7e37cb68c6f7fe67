/*
 * Fetches the count of bills awaiting payment on a background JavaFX task and stores it in the
 * shared properties object. The count is fetched only when setItemProviders found the
 * "MyBillsAwaitingPaymentCount" provider and the user holds the "SelfAdminBillsView" permission;
 * otherwise it is zero. A session-expiry error goes to the flow controller, and the properties are
 * returned either way.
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

public class MyBillsService extends Service<ComponentProperties> {

    /**
     * Stays null until setItemProviders finds its item id; while null, the task reports zero.
     */
    private AbstractFxDashboardItemProvider paymentsCountService;
    private ComponentProperties properties;

    public MyBillsService(ComponentProperties myBillsProperties) {
        this.properties = myBillsProperties;
    }

    @Override
    protected Task<ComponentProperties> createTask() {
        return new Task<ComponentProperties>() {
            @Override
            protected ComponentProperties call() {
                try {

                    if(paymentsCountService != null && AccessPermissionsSingleton.getInstance().hasPermission("SelfAdminBillsView")) {
                        DashboardItemWrapper itemWrapper = paymentsCountService.fetchData();
                        properties.setPaymentsCount(itemWrapper.getLongValue());
                    } else {
                        // Zero is written so that a count from an earlier run does not remain once
                        // access or the provider is missing.
                        properties.setPaymentsCount(0L);
                    }

                } catch (SessionExpiredError se) {
                    FlowFactory.getInstance().getFlowController().handleError(se);
                }
                return properties;
            }
        };
    }

    /**
     * Keeps the first matching AbstractFxDashboardItemProvider and stops scanning, so later
     * duplicates are ignored.
     */
    public void setItemProviders(List<DashboardItemProvider> itemProviders) {

        for (DashboardItemProvider provider : itemProviders) {
            if (provider instanceof AbstractFxDashboardItemProvider) {
                if ("MyBillsAwaitingPaymentCount".equals(((AbstractFxDashboardItemProvider) provider).getItemId())) {
                    paymentsCountService = ((AbstractFxDashboardItemProvider) provider);
                    break;
                }
            }
        }
    }
}
