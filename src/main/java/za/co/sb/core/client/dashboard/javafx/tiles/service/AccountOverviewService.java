/*
 * Loads the figures for one account's overview tile in the background and writes them into a
 * shared AccountOverviewProperties model. setItemProviders must run first so the task has its
 * provider. Each run copies the selected account and date range from the model into a parameter
 * object and hands it to that provider. It then fetches the data off the FX thread, applies the
 * results on the FX thread and waits for that to finish. Amounts become short display strings
 * through a table of suffixes for powers of a thousand, with separate thresholds for the bar chart
 * and the funds tables.
 */
package za.co.sb.core.client.dashboard.javafx.tiles.service;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Map;
import java.util.NavigableMap;
import java.util.TreeMap;
import java.util.concurrent.FutureTask;

import javafx.application.Platform;
import javafx.concurrent.Service;
import javafx.concurrent.Task;

import za.co.sb.core.client.comms.SessionExpiredError;
import za.co.sb.core.client.components.navigation.AbstractFxDashboardItemProvider;
import za.co.sb.core.client.components.navigation.AccountOverviewParameterWrapper;
import za.co.sb.core.client.components.navigation.AccountOverviewWrapper;
import za.co.sb.core.client.components.navigation.DashboardItemProvider;
import za.co.sb.core.client.components.navigation.FlowFactory;
import za.co.sb.core.client.dashboard.javafx.tiles.model.AccountOverviewProperties;
import za.co.sb.core.client.dashboard.javafx.tiles.model.FundsEntry;
import za.co.sb.core.client.utils.timezone.DateConverter2;
import za.co.sb.core.client.utils.timezone.SBDateFormats;
import za.co.sb.core.client.utils.timezone.SBTimeZones;

public class AccountOverviewService extends Service<AccountOverviewProperties> {

    /**
     * The same model instance is read for the request, updated in place and returned by every run,
     * so anything bound to it sees each refresh.
     */
    private AccountOverviewProperties properties;


    /**
     * Keys ascend by powers of a thousand. getEntryMap uses floorEntry to pick the greatest key
     * not above a scaled amount; the entry's key becomes the divisor and its value the suffix.
     */
    private static final NavigableMap<Double, String> AMOUNT_SUFFIXES =
        new TreeMap<Double, String>();

    static {
        AMOUNT_SUFFIXES.put(1d, "");
        AMOUNT_SUFFIXES.put(1_000d, "k");
        AMOUNT_SUFFIXES.put(1_000_000d, "M");
        AMOUNT_SUFFIXES.put(1_000_000_000d, "G");
        AMOUNT_SUFFIXES.put(1_000_000_000_000d, "T");
        AMOUNT_SUFFIXES.put(1_000_000_000_000_000d, "P");
        AMOUNT_SUFFIXES.put(1_000_000_000_000_000_000d, "E");
    }

    public AccountOverviewService(AccountOverviewProperties properties) {
        this.properties = properties;
    }

    /**
     * Null until setItemProviders finds an AccountOverview provider, and the task dereferences it,
     * so the service has to be started after that call.
     */
    private AbstractFxDashboardItemProvider accountOverviewProvider;

    @Override
    protected Task<AccountOverviewProperties> createTask() {
        return new Task<AccountOverviewProperties>() {
        @Override
            protected AccountOverviewProperties call() throws Exception {

                try {

                    // Every request value comes from the account and dates the model holds at the
                    // moment call runs on the task's thread.
                    AccountOverviewParameterWrapper parameters = new AccountOverviewParameterWrapper();
                    parameters.setAccountKey(properties.getAccount().getAccountKey());
                    parameters.setFromDate(properties.getFromDate());
                    parameters.setToDate(properties.getToDate());
                    parameters.setAccountNumber(properties.getAccount().getNumber());
                    parameters.setAccountType(properties.getAccount().getAccountType());
                    parameters.setAccountTypeCode(properties.getAccount().getAccountTypeCode());
                    parameters.setAccountTypeShortDesc(properties.getAccount().getAccountTypeShortDesc());
                    parameters.setBranchName(properties.getAccount().getBranchName());
                    parameters.setAccountBIC(properties.getAccount().getBic());
                    parameters.setAccountCurrencyCode(properties.getAccount().getAccountCurrencyCode());
                    parameters.setAccountSortCode(properties.getAccount().getAccountSortCode());
                    parameters.setAccountOwner(properties.getAccount().getAccountOwner());
                    parameters.setSerialNumber(properties.getAccount().getSerialNumber());
                    parameters.setAccountName(properties.getAccount().getName());
                    parameters.setAccountIBAN(properties.getAccount().getAccountIBAN());

                    // The provider keeps this as its parameter, so it has to be set before
                    // fetchData for the fetch to use this account and range.
                    accountOverviewProvider.setComplexParameter(parameters);

                    // The fetch runs on the task's background thread; only the model writes below
                    // move to the FX thread.
                    AccountOverviewWrapper wrapper = accountOverviewProvider.fetchData().getItem();
                    // The tile's chart and tables are bound to properties, so they change on the
                    // FX thread. The task waits for that, and an error there fails it as before.
                    FutureTask<Void> update = new FutureTask<Void>(new Runnable() {
                        @Override
                        public void run() {
                            properties.setCurrency(wrapper.getCurrency());

                            properties.setOpeningBalance(formatValueForBarChart(wrapper.getOpeningBalanceAmount() ));
                            properties.setOpeningBalanceAmount(wrapper.getOpeningBalanceAmount());

                            properties.setIncomingFunds(formatValueForBarChart(wrapper.getIncomingFundsAmount()));
                            properties.setIncomingFundsAmount(wrapper.getIncomingFundsAmount());
                            properties.setIncomingFundsNumber(wrapper.getIncomingFundsNumber());
                            // Clearing first makes each run replace the previous entries instead
                            // of appending to them; the outgoing list below is handled the same
                            // way.
                            properties.getIncomingFundsList().clear();

                            // Complex list
                            for (AccountOverviewWrapper.FundsEntry entry : wrapper.getIncomingFundsEntries()) {
                                // The amount is kept only as a table string, so 2 500 000 000
                                // shows as 2 500 000.00k. The value date is rendered in the short
                                // date form with no time, in the server time zone.
                                properties.getIncomingFundsList().add(new FundsEntry(
                                    DateConverter2.renderDateAsString(entry.getValueDate(), SBDateFormats.SHORT, SBDateFormats.NONE, SBTimeZones.SERVER),
                                    entry.getDescription(), formatValueForFundsTable(entry.getAmount()), entry.getReference()));
                            }

                            properties.setOutgoingFunds(formatValueForBarChart(wrapper.getOutgoingFundsAmount()));
                            properties.setOutgoingFundsAmount(wrapper.getOutgoingFundsAmount());
                            properties.setOutgoingFundsNumber(wrapper.getOutgoingFundsNumber());
                            properties.getOutgoingFundsList().clear();

                            // Complex list
                            for (AccountOverviewWrapper.FundsEntry entry : wrapper.getOutgoingFundsEntries()) {
                                properties.getOutgoingFundsList().add(new FundsEntry(
                                    DateConverter2.renderDateAsString(entry.getValueDate(), SBDateFormats.SHORT, SBDateFormats.NONE, SBTimeZones.SERVER),
                                    entry.getDescription(), formatValueForFundsTable(entry.getAmount()), entry.getReference()));
                            }

                            properties.setClosingBalance(formatValueForBarChart(wrapper.getClosingBalanceAmount()));
                            properties.setClosingBalanceAmount(wrapper.getClosingBalanceAmount());
                        }
                    }, null);
                    Platform.runLater(update);
                    // Blocks until the FX thread has run the update. An exception from the update
                    // comes back here wrapped in an ExecutionException, so the SessionExpiredError
                    // handler below does not catch it.
                    update.get();

                } catch (SessionExpiredError se) {
                    // A session that expires during the fetch is handed to the flow controller.
                    // The task still succeeds and returns the model with the previous run's
                    // values.
                    FlowFactory.getInstance().getFlowController().handleError(se);
                }
                return properties;
            }
        };
    }

    /**
     * Keeps the first AbstractFxDashboardItemProvider whose item id is AccountOverview and stops
     * scanning there. If none matches, the field keeps its old value.
     */
    public void setItemProviders(List<DashboardItemProvider> providers) {
        // Side effect - set local provider variables based on provider itemID?
        for (DashboardItemProvider provider : providers) {
            if (provider instanceof AbstractFxDashboardItemProvider) {
                if ("AccountOverview".equals(((AbstractFxDashboardItemProvider)provider).getItemId())) {
                    this.accountOverviewProvider = (AbstractFxDashboardItemProvider) provider;
                    break;
                }
            }
        }
    }

    public AbstractFxDashboardItemProvider getAccountOverviewProvider() {
        return accountOverviewProvider;
    }

    /**
     * Bar chart labels stay unscaled below 10 000 000. For example, 25 000 000 is at that
     * threshold or above, so 25 000 000 / 10 000 = 2 500 floors to the k entry and the label is 25
     * 000 000 / 1 000 = 25 000.00k.
     */
    public String formatValueForBarChart(BigDecimal value) {
        Map.Entry<Double, String> e = getEntryMap(value,10000);
        return formatValue(value.doubleValue() / e.getKey(),e.getValue());
    }

    /**
     * Table amounts stay unscaled below 1 000 000 000, so the funds tables show full figures for a
     * wider range than the bar chart.
     */
    public String formatValueForFundsTable(BigDecimal value) {
        Map.Entry<Double, String> e = getEntryMap(value,1_000_000);
        return formatValue(value.doubleValue() / e.getKey(),e.getValue());
    }

    /**
     * Uses two fixed decimals and a space between groups of three digits, with the decimal mark
     * taken from the default locale. The suffix follows the number for both signs, and
     * DecimalFormat rounds half-even by default.
     */
    private String formatValue (double value, String numPostfix) {
        DecimalFormatSymbols otherSymbols = DecimalFormatSymbols.getInstance();
        otherSymbols.setGroupingSeparator(' ');
        DecimalFormat decimalFormat = new DecimalFormat("###,##0.00",otherSymbols);
        decimalFormat.setPositiveSuffix(numPostfix);
        decimalFormat.setNegativeSuffix(numPostfix);
        return decimalFormat.format(value);
    }

    /**
     * Negative amounts recurse on their absolute value, so a debit gets the same suffix as the
     * matching credit while the caller still divides the signed value. Because the chosen key is
     * at most value / divideValue, a scaled number is never below divideValue. For example, 50 000
     * 000 000 / 10 000 = 5 000 000 picks M, giving 50 000.00M.
     */
    private static Map.Entry<Double, String> getEntryMap(BigDecimal value, double divideValue) {
        if (value.doubleValue() < 0) {
            return getEntryMap(value.abs(),divideValue);
        } else if (value.doubleValue() < (1000L * divideValue)) {
            return AMOUNT_SUFFIXES.firstEntry();
        } else {
            return AMOUNT_SUFFIXES.floorEntry(value.doubleValue() / divideValue);
        }
    }

}
