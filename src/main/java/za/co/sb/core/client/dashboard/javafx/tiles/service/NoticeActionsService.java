/*
 * Fetches two counts, audit and authorisation, for a dashboard tile on a JavaFX background task.
 * setItemProviders first picks the two providers out of a list by item id. Each run then asks each
 * provider for its count, writes 0 when the provider or the permission is missing, and stores the
 * results in the one ComponentProperties object given to the constructor.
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

public class NoticeActionsService extends Service<ComponentProperties> {

    /**
     * Provider with item id "NoticeActionsAuthorise"; null until setItemProviders finds one, and
     * while null the auth count is written as 0.
     */
    private AbstractFxDashboardItemProvider authoriseService;

    private AbstractFxDashboardItemProvider auditService;

    /**
     * Every task run updates and returns this same instance, so a field this run does not reach
     * keeps its earlier value.
     */
    private ComponentProperties properties;

    public NoticeActionsService(ComponentProperties properties) {
        this.properties = properties;
    }

    @Override
    protected Task<ComponentProperties> createTask() {
        return new Task<ComponentProperties>() {

            @Override
            protected ComponentProperties call() throws Exception {

                try {
                    // The null test comes first, so the permission lookup is skipped when no
                    // provider was supplied. Example: provider present, permission held and a
                    // wrapper value of 4 give an audit count of 4.
                    if (auditService != null && AccessPermissionsSingleton.getInstance().hasPermission("SelfAdminNoticeInstructionsAuthorisationView")) {
                        DashboardItemWrapper wrapper = auditService.fetchData();
                        properties.setAuditCount(wrapper.getLongValue());
                    } else
                        properties.setAuditCount(0l);

                    if (authoriseService != null && AccessPermissionsSingleton.getInstance().hasPermission("SelfAdminNoticeInstructionsAuthorisationView")) {
                        DashboardItemWrapper wrapper = authoriseService.fetchData();
                        properties.setAuthCount(wrapper.getLongValue());
                    } else
                        properties.setAuthCount(0l);
                } catch (SessionExpiredError se) {
                    // After session expiry is handed to the flow controller, the task still
                    // succeeds; setters after the failing fetch are skipped. Anything else thrown
                    // fails the task.
                    FlowFactory.getInstance().getFlowController().handleError(se);
                }
                return properties;
            }
        };
    }

    /**
     * Matches providers by item id; other types and ids are ignored, a later duplicate id replaces
     * an earlier one, and unmatched fields keep their old provider.
     */
    public void setItemProviders(List<DashboardItemProvider> providerList) {
        for (DashboardItemProvider provider : providerList) {
            if (provider instanceof AbstractFxDashboardItemProvider) {
                if ("NoticeActionsAudit".equals(((AbstractFxDashboardItemProvider) provider).getItemId())) {
                    auditService = (AbstractFxDashboardItemProvider) provider;
                } else if ("NoticeActionsAuthorise".equals(((AbstractFxDashboardItemProvider) provider).getItemId())) {
                    authoriseService = (AbstractFxDashboardItemProvider) provider;
                }
            }
        }
    }

}
