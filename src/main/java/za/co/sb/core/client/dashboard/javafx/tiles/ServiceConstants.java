/*
 * Holds the provider names, as plain String constants, that the dashboard tiles listen to for
 * updates. Being interface fields, they are implicitly public, static and final. Each constant is
 * only a name string; the pairing with a provider happens wherever these names are compared.
 */
package za.co.sb.core.client.dashboard.javafx.tiles;

/**
 * Map here providers we are listening to to receive updates
 */
public interface ServiceConstants {
    String PROVIDER_PAYMENTS_APPROVE = "PaymentsApprove";
    String PROVIDER_PAYMENTS_AUTHORISE = "PaymentsAuthorise";
    String PROVIDER_PAYMENTS_AUDIT = "PaymentsAudit";
    String PROVIDER_PAYMENTS_REPAIR = "PaymentsRepair";

    String PROVIDER_ADMIN_AUDIT = "AdminAudit";
    String PROVIDER_ADMIN_AUTHORISE = "AdminAuthorise";

    String PROVIDER_TRANSFERS_AUDIT = "TransfersAudit";
    String PROVIDER_TRANSFERS_AUTHORISE = "TransfersAuthorise";
    String PROVIDER_TRANSFERS_REPAIR = "TransfersRepair";
    String PROVIDER_TRANSFERS_APPROVALS = "TransfersApprovals";

    String PROVIDER_COLLECTIONS_AUDIT = "CollectionsAudit";
    String PROVIDER_COLLECTIONS_AUTHORISE = "CollectionsAuthorise";
    String PROVIDER_COLLECTIONS_REPAIR = "CollectionsRepair";
    String PROVIDER_COLLECTIONS_APPROVALS = "CollectionsApprovals";

    /**
     * These two values are the same strings that ReReleaseController passes to fireAction when
     * navigating.
     */
    String PROVIDER_REREALEASE_TRANSFERS = "ReReleaseTransfers";
    String PROVIDER_REREALEASE_PAYMENTS = "ReReleasePayments";

    String PROVIDER_CONSOLIDATED_BALANCES = "ConsolidatedBalances";

    String PROVIDER_ACCOUNT_LIST = "AccountList";
    String PROVIDER_ACCOUNT_OVERVIEW = "AccountOverview";
    String PROVIDER_CASH_FLOW = "CashFlow";
    String PROVIDER_MESSAGE_ALERTS = "MessageAlerts";

    String PROVIDER_NOTICEACTIONS_AUDIT = "NoticeActionsAudit";
    String PROVIDER_NOTICEACTIONS_AUTHORISE = "NoticeActionsAuthorise";

    String PROVIDER_MYBILLS_COUNT = "MyBillsAwaitingPaymentCount";

    String PROVIDER_STOPPAYMENT_AUTHORISE = "StopPaymentAuthorise";

    String PROVIDER_CASHDEPOSTI_AUDIT = "CashDepositAudit";
    String PROVIDER_CASHDEPOSIT_AUTHORISE = "CashDepositAuthorise";
    String PROVIDER_CASHDEPOSIT_REPAIR = "CashDepositRepair";
}
