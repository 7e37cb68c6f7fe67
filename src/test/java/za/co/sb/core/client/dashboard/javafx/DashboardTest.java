/*
 * Exercises each tile of the JavaFX dashboard against the data its item providers fetch. A test
 * drives controls through the scene with the DashboardScreen helpers, waits for the tile to
 * reload, and compares what the tile shows with a direct fetchData call on the matching provider.
 * Several tests attach invalidation listeners to bound properties to show that updates arrive only
 * on the JavaFX thread. The program is started once for the class, so the tests share one
 * dashboard; a test that switches the user's customerKey switches it back and reloads the tiles
 * before ending.
 */
package za.co.sb.core.client.dashboard.javafx;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static za.co.sb.core.client.dashboard.javafx.DashboardScreen.fx;
import static za.co.sb.core.client.dashboard.javafx.DashboardScreen.inPopup;
import static za.co.sb.core.client.dashboard.javafx.DashboardScreen.loadedTile;
import static za.co.sb.core.client.dashboard.javafx.DashboardScreen.mouse;
import static za.co.sb.core.client.dashboard.javafx.DashboardScreen.pressAndClick;
import static za.co.sb.core.client.dashboard.javafx.DashboardScreen.provider;
import static za.co.sb.core.client.dashboard.javafx.DashboardScreen.text;
import static za.co.sb.core.client.dashboard.javafx.DashboardScreen.waitFx;
import static za.co.sb.core.client.dashboard.javafx.DashboardScreen.waitLoaded;

import java.math.BigDecimal;
import java.text.DateFormatSymbols;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import javafx.application.Platform;
import javafx.beans.InvalidationListener;
import javafx.scene.Node;
import javafx.scene.chart.BarChart;
import javafx.scene.chart.LineChart;
import javafx.scene.chart.XYChart;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.DateCell;
import javafx.scene.control.Hyperlink;
import javafx.scene.control.Label;
import javafx.scene.control.TableView;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;
import javafx.scene.text.Text;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import za.co.sb.core.client.components.navigation.AbstractFxDashboardItemProvider;
import za.co.sb.core.client.components.navigation.AccountListWrapper;
import za.co.sb.core.client.components.navigation.AccountOverviewParameterWrapper;
import za.co.sb.core.client.components.navigation.AccountOverviewWrapper;
import za.co.sb.core.client.components.navigation.ConsolidatedBalancesWrapper;
import za.co.sb.core.client.components.navigation.FlowController;
import za.co.sb.core.client.dashboard.javafx.dialogs.CalendarDialog;
import za.co.sb.core.client.dashboard.javafx.tiles.Tile;
import za.co.sb.core.client.dashboard.javafx.tiles.model.AccountOverviewProperties;
import za.co.sb.core.client.dashboard.javafx.tiles.model.BalanceType;
import za.co.sb.core.client.dashboard.javafx.tiles.model.ConsolidatedBalancesEntry;
import za.co.sb.core.client.dashboard.javafx.tiles.service.AccountOverviewService;
import za.co.sb.core.client.dashboard.javafx.view.DashboardController;
import za.co.sb.core.client.launcher.RunningProgram;
import za.co.sb.core.client.utils.country.CountryDetails;
import za.co.sb.framework.dashboard.TileType;

/**
 * Tests the JavaFX dashboard as the start opens it for the stand-in's customer user, whose
 * permissions allow every tile of the profile.
 */
class DashboardTest {

    /**
     * Two-digit day and month and a four-digit year, joined by slashes, matching the range label
     * of the account overview calendar.
     */
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("dd/MM/yyyy");

    @BeforeAll
    static void start() throws Exception {
        RunningProgram.start();
    }

    @Test
    void showsThePermittedTilesInProfileOrder() throws Exception {
        assertEquals(Arrays.asList(TileType.TODO, TileType.ACCOUNT_OVERVIEW, TileType.TODO_MANAGEMENT, TileType.CASH_FLOW,
                TileType.CONSOLIDATED_BALANCES), DashboardScreen.tileTypes(false));
        assertEquals(Arrays.asList(TileType.QUICK_LINKS, TileType.GENERAL_INFO), DashboardScreen.tileTypes(true));
        // The messages are compared as one string, with a newline after each message, the last one
        // included.
        assertEquals("Business Online will be unavailable on Sunday from 01:00 to 05:00 for maintenance.\n"
                + "Two payments are waiting for your authorisation and expire tomorrow.\n", RunningProgram.messages());
    }

    @Test
    void toDoTileShowsTheCountsTheServerCounted() throws Exception {
        Tile tile = loadedTile(TileType.TODO);
        // Ties each subtile node to its count link ids and the ids of the providers whose counts
        // they show. The top subtiles sit in grid columns 0, 2 and 4 of row 0 and the bottom ones
        // at HBox positions 0, 2 and 4, so the odd positions are never checked.
        Map<Node, Map<String, String>> subtiles = fx(() -> {
            GridPane top = (GridPane) tile.lookup("#topPane");
            List<Node> bottom = ((HBox) tile.lookup("#bottomPane")).getChildren();
            return Map.of(
                    subtile(top, 0), Map.of("approvalCountLink", "PaymentsApprove", "auditCountLink", "PaymentsAudit",
                            "authCountLink", "PaymentsAuthorise", "repairCountLink", "PaymentsRepair"),
                    subtile(top, 2), Map.of("approvalCountLink", "TransfersApprovals", "auditCountLink", "TransfersAudit",
                            "authCountLink", "TransfersAuthorise", "repairCountLink", "TransfersRepair"),
                    subtile(top, 4), Map.of("approvalCountLink", "CollectionsApprovals", "auditCountLink", "CollectionsAudit",
                            "authCountLink", "CollectionsAuthorise", "repairCountLink", "CollectionsRepair"),
                    bottom.get(0), Map.of("paymentsCountLink", "ReReleasePayments", "transfersCountLink", "ReReleaseTransfers"),
                    bottom.get(2), Map.of("paymentsCountLink", "MyBillsAwaitingPaymentCount"),
                    bottom.get(4), Map.of("auditCountLink", "CashDepositAudit", "authCountLink", "CashDepositAuthorise",
                            "repairCountLink", "CashDepositRepair"));
        });
        for (Map.Entry<Node, Map<String, String>> subtile : subtiles.entrySet()) {
            for (Map.Entry<String, String> count : subtile.getValue().entrySet()) {
                // Each link text must be the provider's count padded to two digits: a count of 3
                // shows as 03 and 123 in full. The provider id serves as the failure message.
                assertEquals(String.format("%02d", provider(count.getValue()).fetchData().getLongValue()),
                        text(subtile.getKey(), count.getKey()), count.getValue());
            }
        }
    }

    @Test
    void anotherCustomersCountsChangeOnTheFxThread() throws Exception {
        Tile tile = loadedTile(TileType.TODO);
        // A copy-on-write list, because the listeners may add from any thread while the test
        // thread reads the list afterwards.
        List<Boolean> onFxThread = new CopyOnWriteArrayList<Boolean>();
        fx(() -> {
            // Every hyperlink in the tile, the count links and the refresh link alike, records
            // whether its text changed on the JavaFX thread.
            for (Node link : tile.lookupAll(".hyperlink")) {
                ((Hyperlink) link).textProperty().addListener((InvalidationListener) changed -> onFxThread.add(Platform.isFxApplicationThread()));
            }
            return null;
        });
        // A customer of the stand-in without pending items, then the user's own again
        for (int customerKey : new int[] { 1003, 1001 }) {
            // Changing the customerKey of user demo and then refreshing rewrites the link texts
            // twice; the second pass restores 1001, whose counts the other tests expect.
            RunningProgram.start().bank().user("demo").put("customerKey", customerKey);
            fx(() -> {
                ((Hyperlink) tile.lookup("#refreshLink")).fire();
                return null;
            });
            waitLoaded(tile);
        }
        // At least one change must have happened and none off the JavaFX thread; without the first
        // check an empty list would pass.
        assertTrue(onFxThread.contains(true));
        assertFalse(onFxThread.contains(false));
    }

    @Test
    void aCountClickFiresItsAction() throws Exception {
        Tile tile = loadedTile(TileType.TODO);
        List<String> logged = new ArrayList<String>();
        // Gathers FlowController log messages; the list is locked because publish runs on
        // whichever thread logs while waitUntil reads it from another.
        Handler handler = new Handler() {
            @Override
            public void publish(LogRecord record) {
                synchronized (logged) {
                    logged.add(record.getMessage());
                }
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        };
        Logger.getLogger(FlowController.class.getName()).addHandler(handler);
        // Firing the approval count link of the first top subtile is the user's click on that
        // count.
        fx(() -> {
            ((Hyperlink) subtile((GridPane) tile.lookup("#topPane"), 0).lookup("#approvalCountLink")).fire();
            return null;
        });
        RunningProgram.waitUntil(() -> {
            synchronized (logged) {
                // The action named in the log is PaymentsApprovals, not the PaymentsApprove
                // provider id the count shows; this line shows the click reached FlowController.
                return logged.contains("Action PaymentsApprovals leads to no screen of this client");
            }
        });
        Logger.getLogger(FlowController.class.getName()).removeHandler(handler);
    }

    @Test
    void accountOverviewShowsTheAmountsOfTheChosenAccountAndRange() throws Exception {
        Tile tile = loadedTile(TileType.ACCOUNT_OVERVIEW);
        // Entry 2 of the provider's account list is the expected account; it has to match row 2 of
        // the popup table selected below, so both must list accounts in the same order.
        AccountListWrapper.Entry account = ((AccountListWrapper) provider("AccountList").fetchData().getItem()).getEntries().get(2);
        // The account table and the bars are bound to what the services load.
        List<Boolean> onFxThread = new CopyOnWriteArrayList<Boolean>();
        // One listener instance is added to the bar values and to the table items, so any change
        // to either adds one thread flag.
        InvalidationListener threadCheck = changed -> onFxThread.add(Platform.isFxApplicationThread());
        fx(() -> {
            for (XYChart.Data<?, ?> bar : ((BarChart<?, ?>) tile.lookup("#barChart")).getData().get(0).getData()) {
                bar.YValueProperty().addListener(threadCheck);
            }
            // Clicking the account control opens the accounts table as a popup, found by its style
            // class, and selecting row 2 starts the tile's reload.
            mouse(tile.lookup("#accountListControl"), MouseEvent.MOUSE_CLICKED);
            TableView<?> accountTable = (TableView<?>) inPopup(".account-overview-accounts-table");
            accountTable.getItems().addListener(threadCheck);
            accountTable.getSelectionModel().select(2);
            return null;
        });
        waitLoaded(tile);
        LocalDate today = LocalDate.now();
        List<String> todays = amounts(tile);
        // The expected amounts go through the same bar-chart formatting the tile applies, so the
        // texts can be compared directly.
        assertEquals(expectedAmounts(account.getAccountKey(), today), todays);

        // A day before today, in the second month view (the current month) unless today is the first.
        boolean secondMonth = today.getDayOfMonth() > 1;
        // On the 15th, for example, the day is the 1st of this month in the right-hand month view;
        // on the 1st it is the last day of the previous month, in the left-hand view.
        LocalDate day = secondMonth ? today.withDayOfMonth(1) : today.minusDays(1);
        CalendarDialog calendar = fx(() -> {
            mouse(tile.lookup("#calendarControl"), MouseEvent.MOUSE_CLICKED);
            CalendarDialog dialog = (CalendarDialog) inPopup("#customCalendar");
            for (Node view : ((Pane) dialog.lookup("#todayCalendar")).getChildren()) {
                // The month views sit in row 2 of the todayCalendar grid, the first at column 0
                // and the second at column 2, and only the cell holding the chosen day is clicked.
                if (Integer.valueOf(2).equals(GridPane.getRowIndex(view)) && GridPane.getColumnIndex(view) == (secondMonth ? 2 : 0)) {
                    for (Node cell : view.lookupAll(".date-cell")) {
                        if (day.equals(((DateCell) cell).getItem())) {
                            mouse(cell, MouseEvent.MOUSE_CLICKED);
                        }
                    }
                }
            }
            // OK confirms the single picked day as both ends of the range, after which the tile
            // reloads.
            pressAndClick((Hyperlink) dialog.lookup("#confirmTodayBtn"));
            return dialog;
        });
        waitLoaded(tile);
        assertEquals(DAY.format(day) + " - " + DAY.format(day), text(tile, "accountOverviewCalendar"));
        assertEquals(expectedAmounts(account.getAccountKey(), day), amounts(tile));
        // This also needs the server's figures for the two days to differ; equal figures would
        // fail it.
        assertNotEquals(todays, amounts(tile));

        // OK again without a new pick confirms the same day.
        fx(() -> {
            // The earlier dialog reference is reused. Reopening it and pressing OK without a pick
            // keeps the range from the day's start to one second before the next day's start.
            mouse(tile.lookup("#calendarControl"), MouseEvent.MOUSE_CLICKED);
            pressAndClick((Hyperlink) calendar.lookup("#confirmTodayBtn"));
            return null;
        });
        waitLoaded(tile);
        assertEquals(start(day), fx(() -> calendar.getDateFrom()));
        // For a day starting at 00:00:00 the end is 23:59:59 of that same day.
        assertEquals(new Date(start(day.plusDays(1)).getTime() - 1000), fx(() -> calendar.getDateTo()));
        assertTrue(onFxThread.contains(true));
        assertFalse(onFxThread.contains(false));
    }

    @Test
    void aNextMonthPastTodayConfirmsToday() throws Exception {
        Tile tile = loadedTile(TileType.ACCOUNT_OVERVIEW);
        LocalDate today = LocalDate.now();
        // The first day of last month, shown after the days of the first month view two months back
        LocalDate day = today.minusMonths(1).withDayOfMonth(1);
        // For a today in month M, the day picked is the 1st of month M-1.
        String secondMonth = fx(() -> {
            mouse(tile.lookup("#calendarControl"), MouseEvent.MOUSE_CLICKED);
            CalendarDialog dialog = (CalendarDialog) inPopup("#customCalendar");
            Hyperlink next = (Hyperlink) dialog.lookup("#nextMonthBtn");
            // Next is fired until it disables, at most 12 times, which reaches the latest months
            // allowed; one step back then leaves the picked day in the first month view, at column
            // 0.
            for (int step = 0; step < 12 && !next.isDisabled(); step++) {
                next.fire();
            }
            ((Hyperlink) dialog.lookup("#prevMonthBtn")).fire();
            for (Node view : ((Pane) dialog.lookup("#todayCalendar")).getChildren()) {
                if (Integer.valueOf(2).equals(GridPane.getRowIndex(view)) && GridPane.getColumnIndex(view) == 0) {
                    for (Node cell : view.lookupAll(".date-cell")) {
                        if (day.equals(((DateCell) cell).getItem())) {
                            mouse(cell, MouseEvent.MOUSE_CLICKED);
                        }
                    }
                }
            }
            // The second month would pass today and is held at today.
            next.fire();
            pressAndClick((Hyperlink) dialog.lookup("#confirmTodayBtn"));
            return ((Label) dialog.lookup("#secondMonthLabel")).getText();
        });
        waitLoaded(tile);
        // The second month label reads today's full month name, in the default locale's month
        // names, followed by the year.
        assertEquals(new DateFormatSymbols().getMonths()[today.getMonthValue() - 1] + " " + today.getYear(), secondMonth);
        // Both ends of the range show today, so the earlier pick does not survive a next-month
        // step past today.
        assertEquals(DAY.format(today) + " - " + DAY.format(today), text(tile, "accountOverviewCalendar"));
    }

    @Test
    void anEmptyAccountListEndsTheRefreshWithTheErrorPanel() throws Exception {
        // Both tiles finish a load before the user changes, so each refresh below starts from a
        // finished state.
        List<Tile> tiles = Arrays.asList(loadedTile(TileType.ACCOUNT_OVERVIEW), loadedTile(TileType.CASH_FLOW));
        // A customer of the stand-in without accounts
        RunningProgram.start().bank().user("demo").put("customerKey", 1003);
        try {
            // Each refresh must end with the refresh link enabled again and an errorLoadingData
            // node present in the tile.
            for (Tile tile : tiles) {
                fx(() -> {
                    ((Hyperlink) tile.lookup("#refreshLink")).fire();
                    return null;
                });
                waitFx(() -> !tile.lookup("#refreshLink").isDisabled() && tile.lookup("#errorLoadingData") != null);
            }
        } finally {
            // The finally restores customer 1001 even if a wait fails, and the refreshes after it
            // reload the tiles so later tests see loaded data.
            RunningProgram.start().bank().user("demo").put("customerKey", 1001);
        }
        for (Tile tile : tiles) {
            fx(() -> {
                ((Hyperlink) tile.lookup("#refreshLink")).fire();
                return null;
            });
            waitLoaded(tile);
        }
    }

    @Test
    void cashFlowShowsOnePointPerDayOfTheRange() throws Exception {
        Tile tile = loadedTile(TileType.CASH_FLOW);
        List<String> days = new ArrayList<String>();
        // Expected labels are day/month without padding for the seven days ending today; the 9th
        // day of month 3 is labelled 9/3, not 09/03.
        for (LocalDate day = LocalDate.now().minusDays(6); !day.isAfter(LocalDate.now()); day = day.plusDays(1)) {
            days.add(day.getDayOfMonth() + "/" + day.getMonthValue());
        }
        List<List<String>> series = fx(() -> {
            List<List<String>> points = new ArrayList<List<String>>();
            for (XYChart.Series<?, ?> line : ((LineChart<?, ?>) tile.lookup("#cashFlowLineChart")).getData()) {
                points.add(line.getData().stream().map(point -> String.valueOf(point.getXValue())).collect(Collectors.toList()));
            }
            return points;
        });
        // Four series are expected, and all of them must carry the same seven x values in the same
        // order.
        assertEquals(4, series.size());
        for (List<String> points : series) {
            assertEquals(days, points);
        }
    }

    @Test
    void aRefreshInPreviousYearModeShowsTheFourSeriesAgain() throws Exception {
        Tile tile = loadedTile(TileType.CASH_FLOW);
        fx(() -> {
            // Closing balance off, then the previous year, then a refresh
            ((CheckBox) tile.lookup(".check-box")).fire();
            // The check box and the not-clicked toggle are found by style class, so the order of
            // controls in the tile decides which ones are hit.
            mouse(tile.lookup(".toggle-button-not-clicked"), MouseEvent.MOUSE_CLICKED);
            ((Hyperlink) tile.lookup("#refreshLink")).fire();
            return null;
        });
        waitLoaded(tile);
        // After the refresh in previous-year mode the chart must again hold four series.
        assertEquals(4, fx(() -> ((LineChart<?, ?>) tile.lookup("#cashFlowLineChart")).getData().size()));
    }

    @Test
    void consolidatedBalancesShowsTheTotalAndTopCountriesOfEachBalanceType() throws Exception {
        Tile tile = loadedTile(TileType.CONSOLIDATED_BALANCES);
        // Dropdown indexes 0 and 1 match the closingbalance and intradaybalance parameters used
        // for the direct fetch below.
        for (int type = 0; type < 2; type++) {
            final int index = type;
            fx(() -> {
                ((ComboBox<?>) tile.lookup("#consolidatedBalancesBalanceDropdown")).getSelectionModel().select(index);
                return null;
            });
            waitLoaded(tile);
            // The total box must also be visible before its labels are read.
            waitFx(() -> tile.lookup("#totalBalanceHBox").isVisible());
            AbstractFxDashboardItemProvider provider = provider("ConsolidatedBalances");
            // Setting the parameter on the shared provider before fetchData chooses which balance
            // type the direct fetch returns.
            provider.setSingleParameter(index == 0 ? "closingbalance" : "intradaybalance");
            ConsolidatedBalancesWrapper balances = provider.fetchData().getItem();
            // The expected rows are the five entries with the largest local amount, largest first,
            // each shown by its country name cut at the first comma.
            List<String> top = balances.getEntries().stream()
                    .sorted(Comparator.comparing(ConsolidatedBalancesWrapper.Entry::getLocalAmount).reversed()).limit(5)
                    .map(entry -> CountryDetails.getInstance().getCountry(entry.getCountryCode()).getCountryName().split(",")[0])
                    .collect(Collectors.toList());

            assertEquals(balances.getTotalCurrency(), text(tile, "consolidatedBalanceCurrencyLabel"));
            // Spaces in the amount label are removed before parsing, and compareTo ignores scale,
            // so 100.0 matches 100.00.
            assertEquals(0, balances.getTotalAmount().compareTo(new BigDecimal(text(tile, "consolidatedBalanceAmountLabel").replace(" ", ""))));
            assertEquals(top, fx(() -> ((TableView<?>) tile.lookup("#consolidatedBalancesTable")).getItems().stream()
                    .map(entry -> ((ConsolidatedBalancesEntry) entry).getCountry()).collect(Collectors.toList())));
        }
        // The dropdown's shown text converts back to the type
        assertTrue(fx(() -> {
            @SuppressWarnings("unchecked")
            ComboBox<BalanceType> dropdown = (ComboBox<BalanceType>) tile.lookup("#consolidatedBalancesBalanceDropdown");
            // The identity check holds only if fromString returns the very instance that toString
            // was given.
            return dropdown.getValue() == dropdown.getConverter().fromString(dropdown.getConverter().toString(dropdown.getValue()));
        }));
    }

    @Test
    void aRefreshDuringABalanceTypeLoadIsSkipped() throws Exception {
        Tile tile = loadedTile(TileType.CONSOLIDATED_BALANCES);
        ComboBox<?> dropdown = (ComboBox<?>) tile.lookup("#consolidatedBalancesBalanceDropdown");
        DashboardController dashboard = RunningProgram.onEdt(() -> RunningProgram.find(RunningProgram.flow().getMainWindow().getContentPane(),
                DashboardController.class));
        List<Throwable> thrown = new CopyOnWriteArrayList<Throwable>();
        fx(() -> {
            dropdown.getSelectionModel().select(0);
            // An uncaught-exception handler on the JavaFX thread collects errors thrown by
            // handlers there; it is cleared in finally so later tests keep the default behaviour.
            Thread.currentThread().setUncaughtExceptionHandler((thread, error) -> thrown.add(error));
            return null;
        });
        try {
            waitLoaded(tile);
            RunningProgram.onEdt(() -> {
                // The selection is queued on the JavaFX thread in the same Swing step that calls
                // refresh, so the two loads overlap. This passes when no error escapes and the
                // final total matches a fresh intradaybalance fetch.
                Platform.runLater(() -> dropdown.getSelectionModel().select(1));
                // Refreshes every tile on the JavaFX thread after the selection has started its load
                dashboard.refresh();
                return null;
            });
            waitLoaded(tile);
            RunningProgram.waitForIdle();
        } finally {
            fx(() -> {
                Thread.currentThread().setUncaughtExceptionHandler(null);
                return null;
            });
        }
        // An empty list means neither the skipped refresh nor the selection's load raised an error
        // on the JavaFX thread.
        assertEquals(Collections.emptyList(), thrown);
        AbstractFxDashboardItemProvider provider = provider("ConsolidatedBalances");
        provider.setSingleParameter("intradaybalance");
        ConsolidatedBalancesWrapper balances = provider.fetchData().getItem();
        // Index 1 is intradaybalance, so the total shown must match a fresh intraday fetch.
        assertEquals(0, balances.getTotalAmount().compareTo(new BigDecimal(text(tile, "consolidatedBalanceAmountLabel").replace(" ", ""))));
    }

    /**
     * Finds the node in row 0 at the given column. getColumnIndex returns null for a child without
     * that constraint, so unboxing it here throws NullPointerException.
     */
    private static Node subtile(GridPane pane, int column) {
        for (Node node : pane.getChildren()) {
            if (GridPane.getColumnIndex(node) == column && GridPane.getRowIndex(node) == 0) {
                return node;
            }
        }
        throw new AssertionError("No subtile in column " + column);
    }

    /** @return the four amounts the chart shows: opening balance, incoming, outgoing, closing balance */
    private static List<String> amounts(Tile tile) throws Exception {
        // Reads every Text with the amount-text class in scene order, so the order in which the
        // tile places them decides which amount is which.
        return fx(() -> tile.lookupAll(".amount-text").stream().map(node -> ((Text) node).getText()).collect(Collectors.toList()));
    }

    /** @return the four amounts the server gives for the account on the day, as the chart shows them */
    private static List<String> expectedAmounts(Long accountKey, LocalDate day) throws Exception {
        // Builds the same one-day range the tile uses, from the day's start to one second before
        // the next day's start, and fetches through the shared AccountOverview provider.
        AccountOverviewParameterWrapper parameter = new AccountOverviewParameterWrapper();
        parameter.setAccountKey(accountKey);
        parameter.setFromDate(start(day));
        parameter.setToDate(new Date(start(day.plusDays(1)).getTime() - 1000));
        AbstractFxDashboardItemProvider provider = provider("AccountOverview");
        provider.setComplexParameter(parameter);
        AccountOverviewWrapper overview = provider.fetchData().getItem();
        // A new AccountOverviewService is made on the JavaFX thread only to reuse its bar-chart
        // number formatting.
        AccountOverviewService format = fx(() -> new AccountOverviewService(new AccountOverviewProperties()));
        return Arrays.asList(format.formatValueForBarChart(overview.getOpeningBalanceAmount()),
                format.formatValueForBarChart(overview.getIncomingFundsAmount()),
                format.formatValueForBarChart(overview.getOutgoingFundsAmount()),
                format.formatValueForBarChart(overview.getClosingBalanceAmount()));
    }

    private static Date start(LocalDate day) {
        // Midnight of the day in the system default time zone, as a Date.
        return Date.from(day.atStartOfDay(ZoneId.systemDefault()).toInstant());
    }
}
