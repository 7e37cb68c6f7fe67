/*
 * Gathers four collections work counts (approvals, audit, authorise, repair) on a background
 * JavaFX task and writes them into the shared properties object. Each count is fetched only when
 * its provider was wired and the user holds the matching permission; otherwise it is set to zero.
 * setItemProviders wires the providers by item id before the service runs. A session-expiry error
 * goes to the flow controller, and the properties are returned either way.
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

public class CollectionsService extends Service<ComponentProperties> {

    /**
     * Each of these four providers stays null until setItemProviders sees its item id, and a null
     * provider gives a zero count.
     */
    private AbstractFxDashboardItemProvider collectionsAuthoriseService;
    private AbstractFxDashboardItemProvider collectionsAuditService;
    private AbstractFxDashboardItemProvider collectionsApprovalsService;
    private AbstractFxDashboardItemProvider collectionsRepairService;
    private ComponentProperties properties;

    public CollectionsService(ComponentProperties collectionsProperties) {
        this.properties = collectionsProperties;
    }

    @Override
    protected Task<ComponentProperties> createTask() {
        return new Task<ComponentProperties>() {
            @Override
            protected ComponentProperties call() {
                try {

					//only getting approvals count if the user has the approve permission
					if(collectionsApprovalsService != null && AccessPermissionsSingleton.getInstance().hasPermission("CollectionsManageOrders-CollectionsApprove")) {
						DashboardItemWrapper itemWrapper = collectionsApprovalsService.fetchData();
						properties.setApprovalCount(itemWrapper.getLongValue());
					} else {
						// Zero is written rather than skipped, so a count from an earlier run on
						// the same shared properties does not remain after the permission or
						// provider is missing.
						properties.setApprovalCount(0L);
					}

					//only getting interim audit count if the user has the audit permission
					if(collectionsAuditService != null && AccessPermissionsSingleton.getInstance().hasPermission("CollectionsManageOrders-CollectionsInterimAudit")) {
						DashboardItemWrapper itemWrapper = collectionsAuditService.fetchData();
						properties.setAuditCount(itemWrapper.getLongValue());
					} else {
						properties.setAuditCount(0L);
					}

					//only getting auth count if the user has the auth permission
                    if(collectionsAuthoriseService != null && AccessPermissionsSingleton.getInstance().hasPermission("CollectionsManageOrders-CollectionsAuthorise")) {
						DashboardItemWrapper itemWrapper = collectionsAuthoriseService.fetchData();
						properties.setAuthCount(itemWrapper.getLongValue());
					} else {
						properties.setAuthCount(0L);
					}

					//only getting repair count if the user has the repair permission
					if(collectionsRepairService != null && AccessPermissionsSingleton.getInstance().hasPermission("CollectionsCollectionsRepair")) {
						DashboardItemWrapper itemWrapper = collectionsRepairService.fetchData();
						properties.setRepairCount(itemWrapper.getLongValue());
					} else {
						properties.setRepairCount(0L);
					}

                } catch (SessionExpiredError se) {
                    // Counts are fetched in the order approvals, audit, authorise, repair. If the
                    // session expires partway, the counts after that point keep their values from
                    // the previous run.
                    FlowFactory.getInstance().getFlowController().handleError(se);
                }
                return properties;
            }
        };
    }

    /**
     * Scans every provider without stopping early. If an item id appears twice the last one wins,
     * and ids that match none of the four are ignored.
     */
    public void setItemProviders(List<DashboardItemProvider> itemProviders) {

        for (DashboardItemProvider provider : itemProviders) {
            if (provider instanceof AbstractFxDashboardItemProvider) {
                if ("CollectionsAuthorise".equals(((AbstractFxDashboardItemProvider) provider).getItemId())) {
                    collectionsAuthoriseService = ((AbstractFxDashboardItemProvider) provider);
                } else if ("CollectionsAudit".equals(((AbstractFxDashboardItemProvider) provider).getItemId())) {
                    collectionsAuditService = ((AbstractFxDashboardItemProvider) provider);
                } else if ("CollectionsApprovals".equals(((AbstractFxDashboardItemProvider) provider).getItemId())) {
                    collectionsApprovalsService = ((AbstractFxDashboardItemProvider) provider);
                } else if ("CollectionsRepair".equals(((AbstractFxDashboardItemProvider) provider).getItemId())) {
					collectionsRepairService = ((AbstractFxDashboardItemProvider) provider);
				}
            }
        }
    }
}
