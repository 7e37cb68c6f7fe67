/*
 * Counts the admin audit and authorisation items for the user and writes them into a shared
 * ComponentProperties model from a background task. Each count is fetched only when
 * setItemProviders found its provider and the user holds the matching permission; otherwise it is
 * set to zero. The counts are written directly on the task's thread, without going through
 * Platform.runLater.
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

public class AdminService extends Service<ComponentProperties> {

    private ComponentProperties properties;

    public AdminService(ComponentProperties  properties) {

        this.properties = properties;
    }

    /**
     * Both stay null until setItemProviders matches their item ids, and a null provider simply
     * yields a zero count.
     */
    private AbstractFxDashboardItemProvider auditService;
    private AbstractFxDashboardItemProvider authoriseService;

    @Override
    protected Task<ComponentProperties> createTask() {
        return new Task<ComponentProperties>() {

            @Override
            protected ComponentProperties call() {

                try {
                    // The null check comes first, so a missing provider skips both the permission
                    // lookup and the fetch.
                    if (auditService != null && AccessPermissionsSingleton.getInstance().
                        hasPermission("SelfAdminAuthorisationEventMultipleAudit")) {
                        DashboardItemWrapper wrapper = auditService.fetchData();
                        properties.setAuditCount(wrapper.getLongValue());
                    } else {
                        properties.setAuditCount(0L);
                    }
                    if (authoriseService != null &&  AccessPermissionsSingleton.getInstance().
                        hasPermission("SelfAdminAuthorisationEventMultipleAuthorise")) {
                        DashboardItemWrapper wrapper = authoriseService.fetchData();
                        properties.setAuthCount(wrapper.getLongValue());
                    } else {
                        properties.setAuthCount(0L);
                    }
                } catch (SessionExpiredError se) {
                    // If the session expires during the audit fetch, the authorisation count is
                    // not updated and keeps its previous value. The model is still returned and
                    // the task succeeds.
                    FlowFactory.getInstance().getFlowController().handleError(se);
                }
                return properties;
            }

        };
    }

    /**
     * Does not stop at a match, since two providers are wanted, so a later provider with an id
     * already seen replaces the earlier one.
     */
    public void setItemProviders(List<DashboardItemProvider> providers) {
        // Side effect - set local provider variables based on provider itemID?
        for (DashboardItemProvider provider : providers) {
            if (provider instanceof AbstractFxDashboardItemProvider) {
                if ("AdminAudit".equals(((AbstractFxDashboardItemProvider) provider).getItemId())) {
                    this.auditService = (AbstractFxDashboardItemProvider) provider;
                } else if ("AdminAuthorise".equals(((AbstractFxDashboardItemProvider) provider).getItemId())) {
                    this.authoriseService = (AbstractFxDashboardItemProvider) provider;
                }
            }
          }
        }

}
