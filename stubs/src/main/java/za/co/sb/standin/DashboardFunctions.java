// Stand-in for the bank's server (not rebuilt; a small working replacement): its dashboard
// functions - the user's tile profile and every dashboard item the client looks up.
package za.co.sb.standin;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.fasterxml.jackson.databind.JsonNode;

import za.co.sb.core.client.components.navigation.AccountListWrapper;
import za.co.sb.core.client.components.navigation.AccountOverviewParameterWrapper;
import za.co.sb.core.client.components.navigation.AccountOverviewWrapper;
import za.co.sb.core.client.components.navigation.CashFlowParameterWrapper;
import za.co.sb.core.client.components.navigation.CashFlowWrapper;
import za.co.sb.core.client.components.navigation.ConsolidatedBalancesWrapper;
import za.co.sb.core.client.components.navigation.DashboardItemWrapper;
import za.co.sb.core.client.components.navigation.SBMessage;
import za.co.sb.core.datamodel.ModuleData;
import za.co.sb.core.translator.FunctionActionException;
import za.co.sb.framework.dashboard.DashboardChannel;
import za.co.sb.platform.to.dashboard.DashboardProfileCRUDTO;
import za.co.sb.platform.to.dashboard.DashboardProfileQueryTO;
import za.co.sb.platform.to.dashboard.DashboardTileTO;
import za.co.sb.standin.StandInServer.Call;
import za.co.sb.standin.StandInServer.Session;

/**
 * The stand-in's DashboardBean functions getDashboardProfile and getDashboardItem. Items are
 * computed from the logged-in user's customer: its accounts and their transactions, its pending
 * items, the user's alerts and previous login.
 */
class DashboardFunctions {

    /** The number of largest transactions an account overview lists per direction. */
    private static final int TOP = 5;

    /** The to-do item ids with the kind and state of the pending items each one counts. */
    private static final Map<String, String> TO_DO_ITEMS = Map.ofEntries(
            Map.entry("PaymentsApprove", "Payment/Approve"), Map.entry("PaymentsAudit", "Payment/Audit"),
            Map.entry("PaymentsAuthorise", "Payment/Authorise"), Map.entry("PaymentsRepair", "Payment/Repair"),
            Map.entry("TransfersApprovals", "Transfer/Approve"), Map.entry("TransfersAudit", "Transfer/Audit"),
            Map.entry("TransfersAuthorise", "Transfer/Authorise"), Map.entry("TransfersRepair", "Transfer/Repair"),
            Map.entry("CollectionsApprovals", "Collection/Approve"), Map.entry("CollectionsAudit", "Collection/Audit"),
            Map.entry("CollectionsAuthorise", "Collection/Authorise"), Map.entry("CollectionsRepair", "Collection/Repair"),
            Map.entry("ReReleaseTransfers", "Transfer/ReRelease"), Map.entry("ReReleasePayments", "Payment/ReRelease"),
            Map.entry("MyBillsAwaitingPaymentCount", "Bill/AwaitingPayment"),
            Map.entry("CashDepositAudit", "CashDeposit/Audit"), Map.entry("CashDepositAuthorise", "CashDeposit/Authorise"),
            Map.entry("CashDepositRepair", "CashDeposit/Repair"),
            Map.entry("AdminAudit", "Admin/Audit"), Map.entry("AdminAuthorise", "Admin/Authorise"),
            Map.entry("NoticeActionsAudit", "NoticeAction/Audit"), Map.entry("NoticeActionsAuthorise", "NoticeAction/Authorise"),
            Map.entry("StopPaymentAuthorise", "StopPayment/Authorise"));

    private final StandInServer server;

    DashboardFunctions(StandInServer server) {
        this.server = server;
    }

    void register(Map<String, Call> calls) {
        calls.put("DashboardBean.getDashboardProfile", this::dashboardProfile);
        calls.put("DashboardBean.getDashboardItem", this::dashboardItem);
    }

    /**
     * The user's tiles (type, size, position) in position order.
     */
    private Object dashboardProfile(Session session, ModuleData request) throws FunctionActionException {
        String channel = ((DashboardProfileQueryTO) request.getTransferObject()).getChannel();
        if (!DashboardChannel.Application.getChannel().equals(channel)) {
            throw new FunctionActionException("No dashboard for channel " + channel);
        }
        DashboardProfileCRUDTO profile = new DashboardProfileCRUDTO();
        for (JsonNode tile : user(session).get("tiles")) {
            DashboardTileTO to = new DashboardTileTO();
            to.setTileType(tile.get("type").asText());
            to.setPreferredSize(tile.get("size").asText());
            to.setPreferredPosition(tile.get("position").asInt());
            profile.getDashboardTiles().add(to);
        }
        profile.getDashboardTiles().sort(Comparator.comparing(DashboardTileTO::getPreferredPosition));
        return profile;
    }

    private Object dashboardItem(Session session, ModuleData request) throws FunctionActionException {
        String itemId = (String) request.getParameter("itemId");
        DashboardItemWrapper wrapper = new DashboardItemWrapper();
        wrapper.setItemId(itemId);
        long customerKey = user(session).get("customerKey").asLong();
        if (TO_DO_ITEMS.containsKey(itemId)) {
            wrapper.setLongValue(countPending(customerKey, TO_DO_ITEMS.get(itemId)));
        } else if ("AccountList".equals(itemId)) {
            wrapper.setItem(accountList(customerKey));
        } else if ("AccountOverview".equals(itemId)) {
            AccountOverviewParameterWrapper parameter = (AccountOverviewParameterWrapper) request.getParameter("complexParameter");
            wrapper.setItem(accountOverview(account(customerKey, parameter.getAccountKey()),
                    Bank.toDay(parameter.getFromDate()), Bank.toDay(parameter.getToDate())));
        } else if ("CashFlow".equals(itemId)) {
            CashFlowParameterWrapper parameter = (CashFlowParameterWrapper) request.getParameter("complexParameter");
            wrapper.setItem(cashFlow(account(customerKey, parameter.getAccountKey()),
                    Bank.toDay(parameter.getFromDate()), Bank.toDay(parameter.getToDate())));
        } else if ("ConsolidatedBalances".equals(itemId)) {
            wrapper.setItem(consolidatedBalances(customerKey, (String) request.getParameter("singleParameter")));
        } else if ("MessageAlerts".equals(itemId)) {
            ArrayList<SBMessage> alerts = new ArrayList<SBMessage>();
            for (JsonNode alert : user(session).get("alerts")) {
                alerts.add(new SBMessage(alert.get("type").asInt(), alert.get("text").asText()));
            }
            wrapper.setItem(alerts);
        } else if ("PreviousLoginTime".equals(itemId)) {
            wrapper.setItem(session.previousLogin);
        } else {
            throw new FunctionActionException("Unknown dashboard item " + itemId);
        }
        return wrapper;
    }

    private long countPending(long customerKey, String kindAndState) {
        long count = 0;
        for (JsonNode pending : server.bank().get("pendingItems")) {
            if (pending.get("customerKey").asLong() == customerKey
                    && kindAndState.equals(pending.get("kind").asText() + "/" + pending.get("state").asText())) {
                count += pending.get("references").size();
            }
        }
        return count;
    }

    private AccountListWrapper accountList(long customerKey) {
        AccountListWrapper list = new AccountListWrapper();
        for (JsonNode account : server.bank().accounts(customerKey)) {
            AccountListWrapper.Entry entry = new AccountListWrapper.Entry();
            entry.setAccountKey(account.get("key").asLong());
            entry.setNumber(account.get("number").asText());
            entry.setName(account.get("name").asText());
            entry.setBic(account.get("bic").asText());
            entry.setAccountType(account.get("type").asText());
            entry.setAccountTypeCode(account.get("typeCode").asText());
            entry.setAccountTypeShortDesc(account.get("typeShortDesc").asText());
            entry.setBranchName(account.get("branch").asText());
            entry.setCurrencyCode(account.get("currency").asText());
            entry.setAccountOwner(server.bank().customerName(customerKey));
            entry.setSortCode(account.get("sortCode").asText());
            entry.setIban(account.get("iban").asText());
            entry.setSerialNumber(account.get("serial").asText());
            list.getEntries().add(entry);
        }
        return list;
    }

    /**
     * Opening balance (end of the day before the range), closing balance (end of its last day) and
     * the incoming and outgoing funds of the range with their counts and largest entries. Outgoing
     * amounts are given as positive sums.
     */
    private AccountOverviewWrapper accountOverview(JsonNode account, LocalDate from, LocalDate to) {
        AccountOverviewWrapper overview = new AccountOverviewWrapper();
        overview.setCurrency(account.get("currency").asText());
        overview.setOpeningBalanceAmount(server.bank().closingBalance(account, from.minusDays(1)));
        overview.setClosingBalanceAmount(server.bank().closingBalance(account, to));
        List<Bank.Transaction> incoming = new ArrayList<Bank.Transaction>();
        List<Bank.Transaction> outgoing = new ArrayList<Bank.Transaction>();
        for (Bank.Transaction transaction : server.bank().transactions(account.get("key").asLong(), from, to)) {
            (transaction.amount().signum() > 0 ? incoming : outgoing).add(transaction);
        }
        overview.setIncomingFundsAmount(sum(incoming));
        overview.setIncomingFundsNumber((long) incoming.size());
        overview.setOutgoingFundsAmount(sum(outgoing));
        overview.setOutgoingFundsNumber((long) outgoing.size());
        overview.getIncomingFundsEntries().addAll(largest(incoming));
        overview.getOutgoingFundsEntries().addAll(largest(outgoing));
        return overview;
    }

    /**
     * Per day of the range: the closing balance, the inflows, the outflows (as positive sums) and the
     * net flow.
     */
    private CashFlowWrapper cashFlow(JsonNode account, LocalDate from, LocalDate to) {
        CashFlowWrapper cashFlow = new CashFlowWrapper();
        for (LocalDate day = from; !day.isAfter(to); day = day.plusDays(1)) {
            List<Bank.Transaction> inflows = new ArrayList<Bank.Transaction>();
            List<Bank.Transaction> outflows = new ArrayList<Bank.Transaction>();
            for (Bank.Transaction transaction : server.bank().transactions(account.get("key").asLong(), day, day)) {
                (transaction.amount().signum() > 0 ? inflows : outflows).add(transaction);
            }
            cashFlow.getClosingBalDateList().add(Bank.toDate(day));
            cashFlow.getClosingBalanceListAmount().add(server.bank().closingBalance(account, day));
            cashFlow.getInflowDateList().add(Bank.toDate(day));
            cashFlow.getInFlowsListAmount().add(sum(inflows));
            cashFlow.getOutflowDateList().add(Bank.toDate(day));
            cashFlow.getOutFlowsListAmount().add(sum(outflows));
            cashFlow.getNetflowDateList().add(Bank.toDate(day));
            cashFlow.getNetFlowsListAmount().add(sum(inflows).subtract(sum(outflows)));
        }
        return cashFlow;
    }

    /**
     * The customer's balances per country and currency, in local and base currency, with the total
     * in the base currency. "closingbalance" takes yesterday's closing balances, "intradaybalance"
     * today's balances.
     */
    private ConsolidatedBalancesWrapper consolidatedBalances(long customerKey, String balanceType) throws FunctionActionException {
        LocalDate day;
        if ("closingbalance".equals(balanceType)) {
            day = server.bank().day(-1);
        } else if ("intradaybalance".equals(balanceType)) {
            day = server.bank().today();
        } else {
            throw new FunctionActionException("Unknown balance type " + balanceType);
        }
        String base = server.bank().get("baseCurrency").asText();
        Map<String, ConsolidatedBalancesWrapper.Entry> entries = new LinkedHashMap<String, ConsolidatedBalancesWrapper.Entry>();
        for (JsonNode account : server.bank().accounts(customerKey)) {
            String currency = account.get("currency").asText();
            ConsolidatedBalancesWrapper.Entry entry = entries.computeIfAbsent(account.get("country").asText() + "/" + currency, key -> {
                ConsolidatedBalancesWrapper.Entry created = new ConsolidatedBalancesWrapper.Entry();
                created.setCountryCode(account.get("country").asText());
                created.setLocalCurrency(currency);
                created.setLocalAmount(BigDecimal.ZERO.setScale(2));
                created.setBaseCurrency(base);
                return created;
            });
            entry.setLocalAmount(entry.getLocalAmount().add(server.bank().closingBalance(account, day)));
        }
        ConsolidatedBalancesWrapper balances = new ConsolidatedBalancesWrapper();
        balances.setTotalCurrency(base);
        balances.setTotalAmount(BigDecimal.ZERO.setScale(2));
        for (ConsolidatedBalancesWrapper.Entry entry : entries.values()) {
            entry.setBaseAmount(entry.getLocalAmount().multiply(server.bank().rate(entry.getLocalCurrency()))
                    .divide(server.bank().rate(base), 2, RoundingMode.HALF_UP));
            balances.setTotalAmount(balances.getTotalAmount().add(entry.getBaseAmount()));
            balances.getEntries().add(entry);
        }
        return balances;
    }

    private JsonNode account(long customerKey, Long accountKey) throws FunctionActionException {
        JsonNode account = accountKey == null ? null : server.bank().account(accountKey);
        if (account == null || account.get("customerKey").asLong() != customerKey) {
            throw new FunctionActionException("No account " + accountKey + " for this customer");
        }
        return account;
    }

    private JsonNode user(Session session) {
        return server.bank().user(session.userId);
    }

    private static BigDecimal sum(List<Bank.Transaction> transactions) {
        BigDecimal sum = BigDecimal.ZERO.setScale(2);
        for (Bank.Transaction transaction : transactions) {
            sum = sum.add(transaction.amount().abs());
        }
        return sum;
    }

    private static List<AccountOverviewWrapper.FundsEntry> largest(List<Bank.Transaction> transactions) {
        List<AccountOverviewWrapper.FundsEntry> entries = new ArrayList<AccountOverviewWrapper.FundsEntry>();
        transactions.stream().sorted(Comparator.comparing((Bank.Transaction t) -> t.amount().abs()).reversed()).limit(TOP)
                .forEach(transaction -> {
                    AccountOverviewWrapper.FundsEntry entry = new AccountOverviewWrapper.FundsEntry();
                    entry.setValueDate(Bank.toDate(transaction.day()));
                    entry.setDescription(transaction.description());
                    entry.setAmount(transaction.amount().abs());
                    entry.setReference(transaction.reference());
                    entries.add(entry);
                });
        return entries;
    }
}
