/*
 * Fetches four payment counts (approval, audit, authorisation and repair) for a dashboard tile on
 * a JavaFX background task. setItemProviders maps providers to fields by item id, and it must run
 * before the service starts, or every count comes out 0. On each start, createTask builds a fresh
 * Task whose call queries the providers in a fixed order. Each count is gated by its own
 * permission, and call writes into the ComponentProperties instance shared with the caller.
 */
package za.co.sb.core.client.dashboard.javafx.tiles.service;

import java.util.List;

import javafx.concurrent.Service;
import javafx.concurrent.Task;

import za.co.sb.core.client.authentication.AccessPermissionsSingleton;
import za.co.sb.core.client.comms.SessionExpiredError;
import za.co.sb.core.client.components.navigation.AbstractFxDashboardItemProvider;
import za.co.sb.core.client.components.navigation.DashboardItemProvider;
import za.co.sb.core.client.components.navigation.FlowFactory;
import za.co.sb.core.client.dashboard.javafx.tiles.model.ComponentProperties;

public class PaymentsService extends Service<ComponentProperties> {

    /**
     * Each provider field stays null until setItemProviders sees a matching id; a null provider
     * makes its count 0 without a permission lookup.
     */
    private AbstractFxDashboardItemProvider approveService;
    private AbstractFxDashboardItemProvider auditService;
    private AbstractFxDashboardItemProvider authoriseService;
    private AbstractFxDashboardItemProvider repairService;

    /**
     * Same object on every run, so values left by a previous run survive in any setter this run
     * does not reach.
     */
    private ComponentProperties properties;

    public PaymentsService(ComponentProperties properties) {
        this.properties = properties;
    }

    @Override
    protected Task<ComponentProperties> createTask() {
        return new Task<ComponentProperties>() {
            @Override
            protected ComponentProperties call() {
                try {
                    // Example: approveService present, "SelfPaymentsInstructionApprove" held, and
                    // fetchData wrapping 7 give an approval count of 7. If either is missing, the
                    // count is 0.
                    if (approveService != null && AccessPermissionsSingleton.getInstance().hasPermission("SelfPaymentsInstructionApprove")) {
                        properties.setApprovalCount(approveService.fetchData().getLongValue());
                    } else
                        properties.setApprovalCount(0l);

                    if (auditService != null && AccessPermissionsSingleton.getInstance().hasPermission("SelfPaymentsInstructionInterimAudit")) {
                        properties.setAuditCount(auditService.fetchData().getLongValue());
                    } else
                        properties.setAuditCount(0l);

                    if (authoriseService != null && AccessPermissionsSingleton.getInstance().hasPermission("SelfPaymentsInstructionAuthorise")) {
                        properties.setAuthCount(authoriseService.fetchData().getLongValue());
                    } else
                        properties.setAuthCount(0l);

                    // Repair is checked last, so a session expiry in any earlier fetch leaves the
                    // repair count at its previous value.
                    if (repairService != null && AccessPermissionsSingleton.getInstance().hasPermission("SelfPaymentsThirdPartyPaymentRepair")) {
                        properties.setRepairCount(repairService.fetchData().getLongValue());
                    } else
                        properties.setRepairCount(0l);
                } catch (SessionExpiredError se) {
                    // The expiry goes to the flow controller and call still returns properties, so
                    // the task ends as succeeded, not failed.
                    FlowFactory.getInstance().getFlowController().handleError(se);
                }
                return properties;
            }
        };
    }

    /**
     * A later provider with a repeated id replaces the earlier one. Providers that are not
     * AbstractFxDashboardItemProvider are skipped, as are unknown ids.
     */
    public void setItemProviders(List<DashboardItemProvider> providerList) {
        for (DashboardItemProvider provider : providerList) {
            if (provider instanceof AbstractFxDashboardItemProvider) {
                if ("PaymentsApprove".equals(((AbstractFxDashboardItemProvider) provider).getItemId())) {
                    approveService = (AbstractFxDashboardItemProvider) provider;
                } else if ("PaymentsAudit".equals(((AbstractFxDashboardItemProvider) provider).getItemId())) {
                    auditService = (AbstractFxDashboardItemProvider) provider;
                } else if ("PaymentsAuthorise".equals(((AbstractFxDashboardItemProvider) provider).getItemId())) {
                    authoriseService = (AbstractFxDashboardItemProvider) provider;
                } else if ("PaymentsRepair".equals(((AbstractFxDashboardItemProvider) provider).getItemId())) {
                    repairService = (AbstractFxDashboardItemProvider) provider;
                }
            }
        }
    }
}
