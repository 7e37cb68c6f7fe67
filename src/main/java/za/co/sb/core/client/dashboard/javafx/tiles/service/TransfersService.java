/*
 * Fetches four transfer counts (approval, audit, authorisation and repair) for a dashboard tile on
 * a JavaFX background task. setItemProviders assigns providers to fields by item id and should run
 * before the service starts. Each createTask call returns a new Task whose call fills the shared
 * ComponentProperties instance in that order and returns it. A count is 0 if its provider is null
 * or its permission is not held.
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

public class TransfersService extends Service<ComponentProperties> {

    /**
     * Each of the four provider fields stays null until setItemProviders sees its id, and a null
     * provider forces its count to 0.
     */
    private AbstractFxDashboardItemProvider transfersAuthoriseService;
    private AbstractFxDashboardItemProvider transfersAuditService;
    private AbstractFxDashboardItemProvider transfersApprovalsService;
    private AbstractFxDashboardItemProvider transfersRepairService;

    /**
     * Written by every run and returned as the task value, so fields this run does not reach keep
     * earlier values.
     */
    private ComponentProperties properties;

    public TransfersService(ComponentProperties properties) {
        this.properties = properties;
    }

    @Override
    protected Task<ComponentProperties> createTask() {
        return new Task<ComponentProperties>() {
            @Override
            protected ComponentProperties call() {
                try {
                    // Approval, audit and authorise use the same permission names as the payments
                    // tile; only the repair check uses a transfer-specific one.
                    if (transfersApprovalsService != null && AccessPermissionsSingleton.getInstance().hasPermission("SelfPaymentsInstructionApprove")) {
                        DashboardItemWrapper wrapper = transfersApprovalsService.fetchData();
                        properties.setApprovalCount(wrapper.getLongValue());
                    } else
                        properties.setApprovalCount(0l);

                    // Example: provider present, "SelfPaymentsInstructionInterimAudit" held and
                    // wrapper value 3 give an audit count of 3; the provider null test
                    // short-circuits the permission lookup.
                    if (transfersAuditService != null && AccessPermissionsSingleton.getInstance().hasPermission("SelfPaymentsInstructionInterimAudit")) {
                        DashboardItemWrapper wrapper = transfersAuditService.fetchData();
                        properties.setAuditCount(wrapper.getLongValue());
                    } else
                        properties.setAuditCount(0l);

                    if (transfersAuthoriseService != null && AccessPermissionsSingleton.getInstance().hasPermission("SelfPaymentsInstructionAuthorise")) {
                        DashboardItemWrapper wrapper = transfersAuthoriseService.fetchData();
                        properties.setAuthCount(wrapper.getLongValue());
                    } else
                        properties.setAuthCount(0l);

                    // Repair is fetched last, so session expiry in any earlier fetch leaves this
                    // count unchanged from the previous run.
                    if (transfersRepairService != null && AccessPermissionsSingleton.getInstance().hasPermission("SelfPaymentsInterAccountTransferRepair")) {
                        DashboardItemWrapper wrapper = transfersRepairService.fetchData();
                        properties.setRepairCount(wrapper.getLongValue());
                    } else
                        properties.setRepairCount(0l);

                } catch (SessionExpiredError se) {
                    // The error goes to the flow controller and call returns normally, so the
                    // service reports success with partly updated counts. Anything else thrown
                    // fails the task.
                    FlowFactory.getInstance().getFlowController().handleError(se);
                }
                return properties;
            }
        };
    }


    /**
     * Ids "TransfersApprovals", "TransfersAudit", "TransfersAuthorise" and "TransfersRepair" each
     * fill one field. A repeated id replaces the earlier provider, other entries are ignored, and
     * fields are never reset to null.
     */
    public void setItemProviders(List<DashboardItemProvider> providerList) {
        for (DashboardItemProvider provider : providerList) {
            if (provider instanceof AbstractFxDashboardItemProvider) {
                if ("TransfersApprovals".equals(((AbstractFxDashboardItemProvider) provider).getItemId())) {
                    transfersApprovalsService = (AbstractFxDashboardItemProvider) provider;
                } else if ("TransfersAudit".equals(((AbstractFxDashboardItemProvider) provider).getItemId())) {
                    transfersAuditService = (AbstractFxDashboardItemProvider) provider;
                } else if ("TransfersAuthorise".equals(((AbstractFxDashboardItemProvider) provider).getItemId())) {
                    transfersAuthoriseService = (AbstractFxDashboardItemProvider) provider;
                } else if ("TransfersRepair".equals(((AbstractFxDashboardItemProvider) provider).getItemId())) {
                    transfersRepairService = (AbstractFxDashboardItemProvider) provider;
                }
            }
        }
    }

}
