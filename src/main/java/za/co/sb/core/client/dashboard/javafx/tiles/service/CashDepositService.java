/*
 * Counts cash deposits waiting for audit, authorisation and repair, and writes the three counts
 * into a shared ComponentProperties model from a background task. A count is fetched only when
 * setItemProviders found its provider and the user holds the matching FundTransfersCashDeposit
 * permission; otherwise it is set to zero. The three fetches run one after another on the task's
 * thread, and the model is written there directly.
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

public class CashDepositService extends Service<ComponentProperties> {

    private ComponentProperties properties;

    public CashDepositService(ComponentProperties  properties) {

        this.properties = properties;
    }

    /**
     * Each stays null until setItemProviders sees its item id, and a null provider means its count
     * is reported as zero.
     */
    private AbstractFxDashboardItemProvider cashDepositAuditService;
    private AbstractFxDashboardItemProvider cashDepositAuthoriseService;
    private AbstractFxDashboardItemProvider cashDepositRepairService;

    @Override
    protected Task<ComponentProperties> createTask() {
        return new Task<ComponentProperties>() {

        @Override
            protected ComponentProperties call() {

            try {
                // Evaluating the null check first keeps a missing provider from triggering a
                // permission lookup or a fetch.
                if (cashDepositAuditService != null &&
                    AccessPermissionsSingleton.getInstance().hasPermission("FundTransfersCashDepositAudit")) {
                    DashboardItemWrapper wrapper = cashDepositAuditService.fetchData();
                    properties.setAuditCount(wrapper.getLongValue());
                } else {
                    properties.setAuditCount(0L);
                }
                if (cashDepositAuthoriseService != null && AccessPermissionsSingleton.getInstance().
                    hasPermission("FundTransfersCashDepositAuthorise")) {
                    DashboardItemWrapper wrapper = cashDepositAuthoriseService.fetchData();
                    properties.setAuthCount(wrapper.getLongValue());
                } else {
                    properties.setAuthCount(0L);
                }
                if (cashDepositRepairService != null && AccessPermissionsSingleton.getInstance().
                    hasPermission("FundTransfersCashDepositRepair")) {
                    DashboardItemWrapper wrapper = cashDepositRepairService.fetchData();
                    properties.setRepairCount(wrapper.getLongValue());
                } else {
                    properties.setRepairCount(0L);
                }
            } catch (SessionExpiredError se) {
                // An expired session stops the remaining fetches, so counts after the failing one
                // keep the previous run's values. The model is still returned and the task
                // succeeds.
                FlowFactory.getInstance().getFlowController().handleError(se);
            }

            return properties;
            }

        };
    }

    /**
     * Checks every provider against the three ids without stopping early. An id can match only one
     * branch, so branch order does not matter, and a repeated id keeps the last provider seen.
     */
    public void setItemProviders(List<DashboardItemProvider> providers) {
        // Side effect - set local provider variables based on provider itemID?
        for (DashboardItemProvider provider : providers) {
            if (provider instanceof AbstractFxDashboardItemProvider) {
                if ("CashDepositAuthorise".equals(((AbstractFxDashboardItemProvider) provider).getItemId())) {
                    this.cashDepositAuthoriseService = (AbstractFxDashboardItemProvider) provider;
                } else if ("CashDepositAudit".equals(((AbstractFxDashboardItemProvider) provider).getItemId())) {
                    this.cashDepositAuditService = (AbstractFxDashboardItemProvider) provider;
                } else if ("CashDepositRepair".equals(((AbstractFxDashboardItemProvider) provider).getItemId())) {
                    this.cashDepositRepairService = (AbstractFxDashboardItemProvider) provider;
                }
            }
        }
    }


}
