/*
 * Drives a dashboard tile that loads the user's accounts and then the cash flow figures for one
 * account and a date range, and plots them on a line chart. A refresh shows the progress pane and
 * starts accountService. Its success handler picks the account, stores it in lineChartProperties
 * and starts cashFlowService. The cash flow success handler rebuilds the option controls and calls
 * getChartData, which refills eight reused series, attaches point tooltips and wires the check
 * box, radio and previous-year controls to one observable list. The refreshing flag,
 * selectedAccount, lineChartProperties and isCheckBoxSelected are shared across these handlers.
 * initialize must run before any refresh, because it registers every service handler and builds
 * the popups the handlers update.
 */
package za.co.sb.core.client.dashboard.javafx.tiles;

import java.io.IOException;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.time.ZoneId;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.NavigableMap;
import java.util.ResourceBundle;
import java.util.TreeMap;
import java.util.logging.Logger;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.concurrent.WorkerStateEvent;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.geometry.Bounds;
import javafx.scene.Node;
import javafx.scene.chart.LineChart;
import javafx.scene.chart.NumberAxis;
import javafx.scene.chart.XYChart;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Hyperlink;
import javafx.scene.control.Label;
import javafx.scene.control.RadioButton;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.Toggle;
import javafx.scene.control.ToggleGroup;
import javafx.scene.control.Tooltip;
import javafx.scene.control.cell.PropertyValueFactory;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.stage.Popup;
import javafx.util.StringConverter;

import javax.swing.SwingUtilities;

import za.co.sb.core.client.authentication.AccessPermissionsSingleton;
import za.co.sb.core.client.components.navigation.DashboardItemProvider;
import za.co.sb.core.client.components.navigation.FlowFactory;
import za.co.sb.core.client.dashboard.javafx.dialogs.CalendarDialog;
import za.co.sb.core.client.dashboard.javafx.tiles.model.Account;
import za.co.sb.core.client.dashboard.javafx.tiles.model.AccountListProperties;
import za.co.sb.core.client.dashboard.javafx.tiles.model.CashFlowProperties;
import za.co.sb.core.client.dashboard.javafx.tiles.service.AccountService;
import za.co.sb.core.client.dashboard.javafx.tiles.service.CashFlowService;
import za.co.sb.core.client.internationalizer.Internationalizer;
import za.co.sb.core.client.logging.factory.LoggerFactory;
import za.co.sb.core.client.utils.FXDashboardLogUtil;
import za.co.sb.core.client.utils.timezone.DateConverter2;
import za.co.sb.core.client.utils.timezone.SBDateFormats;
import za.co.sb.core.client.utils.timezone.SBTimeZones;

/**
 * Fx controller class for the cash flow tile<br>
 * Includes all of the code necessary to manage connecting the graphical elements for the tile to the models and
 * services
 */
public class CashFlowTileController extends AbstractTileController {

    /** Logger */
    private static final Logger LOG = LoggerFactory.getLoggerComponent().getLogger(
            CashFlowTileController.class.getName());

    /** Closing balance constant */
    private static final String CLOSING_BALANCE = "Closing balance";

    /** In flows constant */
    private static final String IN_FLOWS = "In flows";

    /** Out flows constant */
    private static final String OUT_FLOWS = "Out flows";

    /** Net flows constant */
    private static final String NET_FLOWS = "Net flows";

    /** Constant amountBox */
    private static final String STYLE_AMOUNTBOX = "amount-box";

    /** Constant amountLabel */
    private static final String STYLE_AMOUNTLABEL = "amount-label";

    /** Constant currencyLabel */
    private static final String STYLE_CURRENCYLABEL = "currency-label";

    /** Constant line-chart-point */
    private static final String STYLE_LINECHARTPOINT = "line-chart-point";

    /** Constant chart-line-symbol */
    private static final String STYLE_CHARTLINESYMBOL = "chart-line-symbol";

    /** Constant line-chart-point-invisible */
    private static final String STYLE_LINECHARTPOINTINVISIBLE = "line-chart-point-invisible";

    /** Constant seriesLabel */
    private static final String STYLE_SERIESLABEL = "series-label";

    /** Business layer model for the user's list of accounts */
    private AccountListProperties accounts = new AccountListProperties();

    /** Asynchronous back-end service that is used to lazy load the list of accounts */
    private AccountService accountService = new AccountService(accounts);

    /** Business layer model for the cash flow data properties */
    private CashFlowProperties lineChartProperties = new CashFlowProperties();

    /** Asynchronous back-end service that is used to lazy load the cash flow graph data */
    private CashFlowService cashFlowService = new CashFlowService(lineChartProperties);

    /** Flag used to remember if we are already refreshing or not */
    private boolean refreshing;

    /** Toggle and check box listeners of the last getChartData call, removed before the next load */
    private ChangeListener<Toggle> seriesToggleListener;
    /**
     * Listener fields that getChartData sets together with seriesToggleListener. They stay null
     * until the first successful cash flow load, so the success handler checks only
     * seriesToggleListener before detaching all five.
     */
    private ChangeListener<Boolean> closingBalListener;
    private ChangeListener<Boolean> inFlowsListener;
    private ChangeListener<Boolean> outFlowsListener;
    private ChangeListener<Boolean> netFlowsListener;

    /** Top level FXML tile element */
    @FXML
    private Tile tile;

    /** Hyperlink that represents the title for the tile */
    @FXML
    private Hyperlink tileTitle;

    /** Hyperlink that represents the refresh button for the tile */
    @FXML
    private Hyperlink refreshLink;

    /** Hyperlink that represents the 'load data again' link within the error panel */
    @FXML
    private Hyperlink errorLoadingTryAgain;

    /** Main content of the tile that get hidden and shown depedning on the state of the tile */
    @FXML
    private GridPane tileContentPane;

    /** Hyperlink that represents the info tooltip icon for the tile */
    @FXML
    private Hyperlink infoIcon;

    /** VBox holding the accessible control for the list of accounts */
    @FXML
    private VBox accountListControl;

    /** Label holding the selected account name */
    @FXML
    private Label cashFlowSelectedAccount;

    /** Dialog object that is used for the calendar */
    private CalendarDialog calendarDialog;

    /** label holding the date range for the calendar */
    @FXML
    private Label cashFlowCalendar;

    /** Vbox that holds the tile's calendar UI components */
    @FXML
    private VBox calendarControl;

    /** VBox that holds the accessible control for the progress pane */
    @FXML
    protected VBox progressContent;

    /** VBox that holds the accessible control forr the errorLoadingPanle */
    @FXML
    protected VBox errorLoadingData;

    /** Label that shows the last updated date */
    @FXML
    private Label lastUpdated;

    /** Account details object that holds the selected account details */
    private Account selectedAccount;

    /** Label that shows the selected Account Number within the popup for changing the selected account */
    private Label selectedAccNumber;

    /** Label that shows the selected Account Name within the popup for changing the selected account */
    private Label selectedAccName;

    /** Grid Pane object that holds the information for the tooltip */
    private GridPane tileTooltip;

    /** Linechart object that displays the graph data retrieved from the back-end */
    @FXML
    private LineChart<String, Double> cashFlowLineChart;

    /** HBox that holds the check box container for the tile */
    private HBox checkboxes = new HBox(15);

    /** HBox that holds the radio button container from the tilee */
    private HBox radios = new HBox(15);

    /** HBox node variable that holds the previous year toggle button on the tile */
    @FXML
    private HBox prevYear;

    /** NumberAxis variable to hold the y-axis default control instance from the JavaFx framework */
    @FXML
    private NumberAxis yAxis;

    /** Label that shows the default error loading message */
    @FXML
    private Label errorLoadingDataLabel;

    /** BorderPane object */
    @FXML
    private BorderPane borderPaneGraphOptions;

    /** Boolean flag that is set when the check box option is selected */
    private boolean isCheckBoxSelected = true;

    /** Toggle object for the radio btns */
    private final ToggleGroup group = new ToggleGroup();

    /** Button that is used for switching between the current and previous year views */
    private Button prevYearBtn = new Button();

    /** Label for displaying the prev year seris text */
    private Label prevYearLabel = new Label(
            Internationalizer.getInstance().retrieveValue("INIdashboard.CashFlowTile.PrevYear"));

    /** Checkbox that is used for turning on or off the chart through the user's action */
    private final CheckBox closingBalCB = new CheckBox(Internationalizer.getInstance().retrieveValue(
            "INIdashboard.CashFlowTile.ClosingBalance"));

    /** Checkbox that is used for turning on or off the chart through the user's action */
    private final CheckBox inFlowsCB = new CheckBox(Internationalizer.getInstance().retrieveValue(
            "INIdashboard.CashFlowTile.InFlow"));

    /** Checkbox that is used for turning on or off the chart through the user's action */
    private final CheckBox outFlowsCB = new CheckBox(Internationalizer.getInstance().retrieveValue(
            "INIdashboard.CashFlowTile.OutFlow"));

    /** Checkbox that is used for turning on or off the chart through the user's action */
    private final CheckBox netFlowsCB = new CheckBox(Internationalizer.getInstance().retrieveValue(
            "INIdashboard.CashFlowTile.NetFlow"));

    /** Radio button that tells the chart to show the names of Closing Balance */
    private final RadioButton closingBalRBtn = new RadioButton(Internationalizer.getInstance().retrieveValue(
            "INIdashboard.CashFlowTile.ClosingBalance"));

    /** Radio button that tells the chart to show the names of Incoming cash flow */
    private final RadioButton inFlowsRBtn = new RadioButton(Internationalizer.getInstance().retrieveValue(
            "INIdashboard.CashFlowTile.InFlow"));

    /** Radio button that tells the chart to show the names of outgoing cash flow */
    private final RadioButton outFlowsRBtn = new RadioButton(Internationalizer.getInstance().retrieveValue(
            "INIdashboard.CashFlowTile.OutFlow"));

    /** Redio button that tells the chart to show the names of net cast flow */
    private final RadioButton netFlowsRBtn = new RadioButton(Internationalizer.getInstance().retrieveValue(
            "INIdashboard.CashFlowTile.NetFlow"));

    /** Creates an instence of a tool tip */
    final Tooltip tool = new Tooltip();

    /** closing balance series object */
    private XYChart.Series<String, Double> closingBalanceSeries = new XYChart.Series<String, Double>();

    /** Series for incoming cast flow */
    private XYChart.Series<String, Double> inFlowsSeries = new XYChart.Series<String, Double>();

    /** Series that holds the amounts for outgoing cast flow */
    private XYChart.Series<String, Double> outFlowsSeries = new XYChart.Series<String, Double>();

    /** Series that holds the amounts for net cast flow */
    private XYChart.Series<String, Double> netFlowsSeries = new XYChart.Series<String, Double>();

    /** previous close balance series object */
    private XYChart.Series<String, Double> previousClosingBalanceSeries = new XYChart.Series<String, Double>();

    /** Series for previous incoming cast flow */
    private XYChart.Series<String, Double> previousInFlowsSeries = new XYChart.Series<String, Double>();

    /** Series that holds the previous year's amounts for outgoing cast flow */
    private XYChart.Series<String, Double> previousOutFlowsSeries = new XYChart.Series<String, Double>();

    /** Series that holds the previous year's amounts for net cast flow */
    private XYChart.Series<String, Double> previousNetFlowsSeries = new XYChart.Series<String, Double>();

    /** Private static final map holding the available amount suffixes */
    private static final NavigableMap<Double, String> AMOUNT_SUFFIXES;

    static {
        // A TreeMap keyed by magnitude lets floorEntry return the largest threshold that does not
        // exceed a value. For example, 2 500 000 maps to the 1 000 000 entry with suffix "M".
        final NavigableMap<Double, String> suffixes = new TreeMap<Double, String>();
        // The smallest key, 1, carries an empty suffix. getEntryMap returns this entry for
        // anything under 1000, so small amounts print unscaled and floorEntry never sees a value
        // below 1.
        suffixes.put(1D, "");
        suffixes.put(1_000D, "k");
        suffixes.put(1_000_000D, "M");
        suffixes.put(1_000_000_000D, "G");
        suffixes.put(1_000_000_000_000D, "T");
        suffixes.put(1_000_000_000_000_000D, "P");
        // This is the largest key. Any larger value still maps here, because floorEntry returns
        // the greatest key at or below the value.
        suffixes.put(1_000_000_000_000_000_000D, "E");
        AMOUNT_SUFFIXES = suffixes;
    }

    /**
     * Called during the loading of the FXML to initialize the controller and in this case register the event handlers
     * with the JavaFX controls.
     */
    public void initialize(final URL location, final ResourceBundle resources) {
        // Visibility is decided once, when the FXML loads. Both permissions checked in applyFAPs
        // must be present.
        tile.setUserVisible(applyFAPs());

        checkboxes.getStyleClass().add("cash-flow-checkbox-container");
        radios.getStyleClass().add("cash-flow-checkbox-container");

        // Turning off automatic symbols leaves the points without default markers.
        // installChartTooltips attaches its own 7x7 node to every data point instead.
        cashFlowLineChart.setCreateSymbols(false);
        // No legend is drawn. The series are told apart by the colored check boxes and radio
        // buttons.
        cashFlowLineChart.setLegendVisible(false);
        tool.getStyleClass().add("series-popup");

        closingBalCB.getStyleClass().add("closing-bal-check-selected");
        inFlowsCB.getStyleClass().add("in-flows-check-selected");
        outFlowsCB.getStyleClass().add("out-flows-check-selected");
        netFlowsCB.getStyleClass().add("net-flows-check-selected");

        // All four boxes start checked to match the four current-year series that getChartData
        // puts in the chart list at first.
        closingBalCB.setSelected(true);
        inFlowsCB.setSelected(true);
        outFlowsCB.setSelected(true);
        netFlowsCB.setSelected(true);

        // These userData strings are what the toggle listener in getChartData and the tooltip
        // switch in installChartTooltips match on. Changing a constant changes both lookups.
        closingBalRBtn.setUserData(CLOSING_BALANCE);
        closingBalRBtn.getStyleClass().add("closing-bal-radio-selected");
        // Sharing one ToggleGroup makes the four radio buttons mutually exclusive, so radio mode
        // shows one series and its previous-year partner at a time.
        closingBalRBtn.setToggleGroup(group);
        inFlowsRBtn.setUserData(IN_FLOWS);
        inFlowsRBtn.getStyleClass().add("in-flows-radio-selected");
        inFlowsRBtn.setToggleGroup(group);
        outFlowsRBtn.setUserData(OUT_FLOWS);
        outFlowsRBtn.getStyleClass().add("out-flows-radio-selected");
        outFlowsRBtn.setToggleGroup(group);
        netFlowsRBtn.setUserData(NET_FLOWS);
        netFlowsRBtn.getStyleClass().add("net-flows-radio-selected");
        netFlowsRBtn.setToggleGroup(group);

        tileTitle.setText(Internationalizer.getInstance().retrieveValue("INIdashboard.CashFlowTile.Title"));
        lastUpdated.setText(Internationalizer.getInstance().retrieveValue("INIdashboard.Common.LastUpdateEmpty"));
        errorLoadingDataLabel.setText(Internationalizer.getInstance().retrieveValue(
                "INIdashboard.Common.ErrorLoadingData"));
        errorLoadingTryAgain.setText(Internationalizer.getInstance().retrieveValue("INIdashboard.Common.TryAgain"));

        // Order matters here. initSelectAccounts creates the selectedAccNumber and selectedAccName
        // labels that the account success handler writes to. initCalendar creates calendarDialog,
        // which the next lines read.
        initTileTooltip();

        initSelectAccounts();

        initCalendar();

        // use these dates as global
        lineChartProperties.setFromDate(calendarDialog.getDateFrom());
        // The calendar's initial range is copied into lineChartProperties, so the first cash flow
        // request uses the same dates the label shows.
        lineChartProperties.setToDate(calendarDialog.getDateTo());

        // setDefaultRangeText already writes the "dd/MM/yyyy - dd/MM/yyyy" text to the label and
        // returns the same string, so the label ends up with that text either way.
        cashFlowCalendar.setText(setDefaultRangeText());

        // On success the handler either ends the refresh, when the list is empty, or chooses an
        // account and chains into the cash flow load, leaving refreshing set.
        accountService.addEventHandler(WorkerStateEvent.WORKER_STATE_SUCCEEDED, new EventHandler<WorkerStateEvent>() {
            @Override
            public void handle(final WorkerStateEvent event) {
                // With no account there is no cash flow to load, so the refresh ends as a failed
                // account load does.
                if (accounts.getAccounts().isEmpty()) {
                    // In the empty case the account selector and calendar return to row 0, so the
                    // user can still change the date range. The error panel spans both columns of
                    // row 1.
                    refreshLink.setDisable(false);
                    refreshing = false;
                    tileContentPane.getChildren().remove(progressContent);
                    tileContentPane.add(accountListControl, 0, 0);
                    tileContentPane.add(calendarControl, 1, 0);
                    tileContentPane.add(errorLoadingData, 0, 1, 2, 1);
                    return;
                }
                // selected account still in list, otherwise set first account
                if (selectedAccount != null) {
                    // The previous choice is kept only if Account.equals matches an entry in the
                    // reloaded list. For example, with B selected, a new list [A, B] keeps B,
                    // while [A, C] falls back to A, the first entry.
                    boolean isFound = false;
                    for (Account account : accounts.getAccounts()) {
                        if (selectedAccount.equals(account)) {
                            isFound = true;
                            break;
                        }
                    }
                    if (!isFound) {
                        selectedAccount = accounts.getAccounts().get(0);
                    }
                }
                else {
                    selectedAccount = accounts.getAccounts().get(0);
                }
                // Both the popup header labels and the tile's account label are updated, so they
                // agree with the account used for the request.
                selectedAccNumber.setText(selectedAccount.getNumber());
                selectedAccName.setText(selectedAccount.getName());
                cashFlowSelectedAccount
                        .setText(selectedAccount.getNumber() + " " + selectedAccount.getName());

                // use this account for the cash flow request
                lineChartProperties.setAccount(selectedAccount);
                // A JavaFX Service can only start from the READY state. reset returns it there
                // after an earlier SUCCEEDED or FAILED run; without it, start would throw
                // IllegalStateException on the second load.
                cashFlowService.reset();
                cashFlowService.start();
            }
        });
        // A failed account load uses the same layout as an empty list: selector and calendar in
        // row 0, error panel across row 1. It also clears the refreshing guard and re-enables the
        // refresh link.
        accountService.addEventHandler(WorkerStateEvent.WORKER_STATE_FAILED, new EventHandler<WorkerStateEvent>() {
            @Override
            public void handle(final WorkerStateEvent event) {
                refreshLink.setDisable(false);
                refreshing = false;

                tileContentPane.getChildren().remove(progressContent);
                tileContentPane.add(accountListControl, 0, 0);
                tileContentPane.add(calendarControl, 1, 0);
                tileContentPane.add(errorLoadingData, 0, 1, 2, 1);
            }
        });

        // This is the end of a successful refresh. It stamps the time, restores the controls that
        // refresh removed, resets the options to check box mode and installs freshly built chart
        // data.
        cashFlowService.addEventHandler(WorkerStateEvent.WORKER_STATE_SUCCEEDED, new EventHandler<WorkerStateEvent>() {
            @Override
            public void handle(final WorkerStateEvent event) {
                refreshLink.setDisable(false);
                refreshing = false;

                // The timestamp is taken when the data arrives and rendered in the user's time
                // zone with short date and time formats.
                String lastUpdatedString = DateConverter2.renderDateAsString(new Date(), SBDateFormats.SHORT,
                        SBDateFormats.SHORT, SBTimeZones.USER);
                lastUpdated.setText(Internationalizer.getInstance().retrieveValue("INIdashboard.Common.LastUpdate",
                        new String[] { lastUpdatedString }));

                // Grid layout after success: the account selector at (0,0), the calendar at (1,0)
                // and the chart spanning both columns of row 2.
                tileContentPane.getChildren().remove(progressContent);
                tileContentPane.add(accountListControl, 0, 0, 1, 1);
                tileContentPane.add(calendarControl, 1, 0, 1, 1);
                // setAll replaces rather than appends, so a repeated load cannot put the same
                // control into the box twice.
                prevYear.getChildren().setAll(prevYearBtn, prevYearLabel);
                checkboxes.getChildren().setAll(closingBalCB, inFlowsCB, outFlowsCB, netFlowsCB);
                // The last load's listeners act on the list the chart still shows, so they go
                // before the ticks below; getChartData adds new ones for the new list.
                if (seriesToggleListener != null) {
                    group.selectedToggleProperty().removeListener(seriesToggleListener);
                    closingBalCB.selectedProperty().removeListener(closingBalListener);
                    inFlowsCB.selectedProperty().removeListener(inFlowsListener);
                    outFlowsCB.selectedProperty().removeListener(outFlowsListener);
                    netFlowsCB.selectedProperty().removeListener(netFlowsListener);
                }
                // With the old listeners detached, re-checking the boxes changes nothing in the
                // chart. A box that is already checked fires no change event at all. The checked
                // state then matches the four series getChartData adds initially.
                closingBalCB.setSelected(true);
                inFlowsCB.setSelected(true);
                outFlowsCB.setSelected(true);
                netFlowsCB.setSelected(true);
                radios.getChildren().setAll(closingBalRBtn, inFlowsRBtn, outFlowsRBtn, netFlowsRBtn);
                // The options area goes back to check box mode on every load, whatever mode the
                // user left it in.
                borderPaneGraphOptions.setRight(checkboxes);
                isCheckBoxSelected = true;
                // Both state classes are removed before one is added, so the button carries
                // exactly the not-clicked state after each load.
                prevYearBtn.getStyleClass().remove("toggle-button-clicked");
                prevYearBtn.getStyleClass().remove("toggle-button-not-clicked");
                prevYearBtn.getStyleClass().add("toggle-button-not-clicked");
                // Series nodes exist only once a series belongs to a chart. updateChartColors
                // therefore runs after setData, and it skips any series whose node is still null.
                cashFlowLineChart.setData(getChartData());
                updateChartColors();

                // The chart is added back last, after its data and colors are in place.
                tileContentPane.add(cashFlowLineChart, 0, 2, 2, 1);
            }
        });

        // Only the error panel is placed, at (0,0). The account selector and calendar that refresh
        // removed stay off the grid in this case.
        cashFlowService.addEventHandler(WorkerStateEvent.WORKER_STATE_FAILED, new EventHandler<WorkerStateEvent>() {
            @Override
            public void handle(final WorkerStateEvent event) {
                refreshLink.setDisable(false);
                refreshing = false;

                tileContentPane.getChildren().remove(progressContent);
                // Unlike the account failure handler, the panel here takes a single cell in row 0
                // instead of spanning row 1.
                tileContentPane.add(errorLoadingData, 0, 0);
            }
        });
    }

    /**
     * The tile is only visible if the user has both statements movements fap as well as the account balance fap
     * 
     * @return true or false to indicate whether the tile should be displayed or not
     */
    private boolean applyFAPs() {
        // The two checks are joined with &&, so the second permission is queried only when the
        // first is granted.
        return AccessPermissionsSingleton.getInstance().hasPermission("StatementsMovementView")
                && AccessPermissionsSingleton.getInstance().hasPermission("StatementsAccountBalanceView");
    }

    /**
     * Initialise the calendar date picker
     * 
     */
    private void initCalendar() {
        // Init calendar
        calendarDialog = new CalendarDialog(true);
        calendarDialog
                .setCalendarTitle(Internationalizer.getInstance().retrieveValue("INIdashboard.CashFlow.Calendar.Tile"));

        // Init popup window
        final Popup popup = new Popup();
        // With auto-hide on, a click outside the popup closes the calendar without any of the
        // handlers below running.
        popup.setAutoHide(true);
        // End Init popup window

        calendarDialog.setConfirmCustomActionHandler(new EventHandler<MouseEvent>() {
            @Override
            public void handle(final MouseEvent event) {
                // This handler only confirms the custom range and closes the popup. Storing the
                // dates and reloading happen in the listener registered through
                // registerGetDatesCustomListener.
                calendarDialog.confirmCustom();
                FXDashboardLogUtil.logUserMetadata("Click", "Dashboard - Thick client", "Cash flow tile",
                        "Close cash flow calendar with selected date range", null);
                popup.hide();
            }
        });

        calendarDialog.setCloseCustomActionHandler(new EventHandler<MouseEvent>() {
            @Override
            public void handle(final MouseEvent event) {
                // Closing without confirming leaves lineChartProperties and the label unchanged.
                FXDashboardLogUtil.logUserMetadata("Click", "Dashboard - Thick client", "Cash flow tile",
                        "Close cash flow calendar", null);

                popup.hide();
            }
        });

        calendarDialog.setConfirmActionHandler(new EventHandler<MouseEvent>() {
            @Override
            public void handle(final MouseEvent event) {
                FXDashboardLogUtil.logUserMetadata("Click", "Dashboard - Thick client", "Cash flow tile",
                        "Close cash flow calendar with single date selected", null);

                popup.hide();
            }
        });

        calendarDialog.setCloseActionHandler(new EventHandler<MouseEvent>() {
            @Override
            public void handle(final MouseEvent event) {
                FXDashboardLogUtil.logUserMetadata("Click", "Dashboard - Thick client", "Cash flow tile",
                        "Close cash flow calendar", null);

                popup.hide();
            }
        });

        calendarDialog.registerGetDatesCustomListener(new EventHandler<MouseEvent>() {
            @Override
            public void handle(final MouseEvent event) {
                // confirm calendar form custom
                calendarDialog.confirmCustom();
                setCustomDateRangeText();

                // Fetch cash flow data with from/to date from calendar form
                lineChartProperties.setFromDate(calendarDialog.getDateFrom());
                lineChartProperties.setToDate(calendarDialog.getDateTo());

                refresh();
            }
        });

        calendarDialog.registerGetDatesTodayListener(new EventHandler<MouseEvent>() {
            @Override
            public void handle(final MouseEvent event) {
                // confirm calendar form
                calendarDialog.confirm();
                setDateRangeText();

                // Fetch cash flow data with from/to date from calendar form
                lineChartProperties.setFromDate(calendarDialog.getDateFrom());
                lineChartProperties.setToDate(calendarDialog.getDateTo());

                refresh();
            }
        });

        // Add calendar event handlers
        calendarControl.addEventHandler(MouseEvent.MOUSE_CLICKED, new EventHandler<MouseEvent>() {

            @Override
            public void handle(final MouseEvent event) {
                // The popup content is set on every open, and the popup is anchored just below
                // calendarControl: x is its left screen edge, y its top plus its height.
                FXDashboardLogUtil.logUserMetadata("Click", "Dashboard - Thick client", "Cash flow tile",
                        "Open calendar", null);

                // Add calendar to popup
                popup.getContent().setAll(calendarDialog);

                // Display popup
                final Bounds bounds = calendarControl.getBoundsInLocal();
                final Bounds screenBounds = calendarControl.localToScreen(bounds);
                popup.show(calendarControl, screenBounds.getMinX(), screenBounds.getMinY() + screenBounds.getHeight());
            }
        });
    }

    /**
     * Start the refresh process by calling retrieve the list of account first.
     * 
     * @param event
     */
    @FXML
    protected void refresh(final ActionEvent event) {
        // The event argument is not read, so the no-argument refresh() can pass null.
        FXDashboardLogUtil.logUserMetadata("Refresh", "Dashboard - Thick client", "Cash flow tile", "Fetch data",
                null);

        // This flag is cleared again in both failure handlers and in the cash flow success
        // handler, but not when the account list succeeds with accounts, because the cash flow
        // load follows.
        refreshing = true;
        // The link stays disabled until the handler that ends this refresh re-enables it.
        refreshLink.setDisable(true);

        // Option controls are emptied so that stale checkboxes, radios and the previous-year
        // button cannot act during the load. The cash flow success handler puts them back.
        prevYear.getChildren().removeAll(prevYearBtn, prevYearLabel);
        checkboxes.getChildren().clear();
        radios.getChildren().clear();

        // Removing a node that is not a child does nothing, so this sequence works whether the
        // chart, the error panel or the selector was showing.
        tileContentPane.getChildren().remove(cashFlowLineChart);
        tileContentPane.getChildren().remove(errorLoadingData);
        tileContentPane.getChildren().remove(accountListControl);
        tileContentPane.getChildren().remove(calendarControl);

        // Each completion handler removes progressContent before laying out its result, so it
        // never stays next to the chart or the error panel.
        tileContentPane.add(progressContent, 0, 0, 1, 1);
        // Every refresh begins with the account list, even when only the date range changed, and
        // the cash flow load follows from the account success handler.
        accountService.reset();
        accountService.start();
    }

    /**
     * Reusable method call that the Dashboard controller can use to trigger a new refresh request
     */
    @Override
    public void refresh() {
        // short-circuit return if we are in the process of refreshing data
        if (refreshing) {
            // This is the guard used by the dashboard, the calendar listeners and the account
            // table. Calls made during a load are dropped, not queued.
            return;
        }

        refresh(null);
    }

    /**
     * Set up the tile tooltip for the tile that this controller drives.
     */
    private void initTileTooltip() {
        // The loaded root is assigned to the GridPane field through generic inference on
        // FXMLLoader.load, so the FXML root must be a GridPane.
        final FXMLLoader loader = new FXMLLoader();
        loader.setLocation(this.getClass().getResource(
                "/za/co/sb/core/client/dashboard/javafx/misc/cashFlowTooltip.fxml"));

        try {
            tileTooltip = loader.load();
        }
        catch (IOException e) {
            LOG.warning("Error while running cashFlowTileController.initTileTooltip " + e.getMessage());
        }
        final Popup popup = new Popup();
        popup.getContent().addAll(tileTooltip);

        // Hovering the info icon shows the popup 180 px left of and 25 px below the icon's
        // top-left corner, in screen coordinates. The isShowing checks keep each log entry to one
        // per show or hide.
        infoIcon.addEventHandler(MouseEvent.MOUSE_ENTERED_TARGET, new EventHandler<MouseEvent>() {
            public void handle(final MouseEvent event) {
                if (!popup.isShowing()) {
                    FXDashboardLogUtil.logUserMetadata("Info icon", "Dashboard - Thick client", "Cash flow tile",
                            "Show tile info tooltip", null);

                    final Bounds bounds = ((Node) event.getSource()).getBoundsInLocal();
                    final Bounds screenBounds = ((Node) event.getSource()).localToScreen(bounds);
                    popup.show(((Node) event.getSource()), screenBounds.getMinX() - 180, screenBounds.getMinY() + 25);
                }
            }
        });
        infoIcon.addEventHandler(MouseEvent.MOUSE_EXITED_TARGET, new EventHandler<MouseEvent>() {
            public void handle(final MouseEvent event) {
                if (popup.isShowing()) {
                    FXDashboardLogUtil.logUserMetadata("Info icon", "Dashboard - Thick client", "Cash flow tile",
                            "Hide tile info tooltip", null);

                    popup.hide();
                }
            }
        });
    }

    /**
     * Setup the select accounts view.
     * 
     */
    private void initSelectAccounts() {
        // A single popup and table are built once and reused for every open. The table content
        // follows the accounts model through the binding below.
        final Popup popup = new Popup();

        final TableView<Account> table = new TableView<Account>();
        // The placeholder appears whenever the bound list is empty.
        table.setPlaceholder(new Label(Internationalizer.getInstance().retrieveValue(
                "INIdashboard.CashFlowTile.NoAccounts")));
        VBox vbox = new VBox();
        vbox.getStyleClass().add("account-overview-accounts-container");

        // Create columns
        TableColumn<Account, String> accNumber = new TableColumn<Account, String>("Acc number");
        TableColumn<Account, String> accName = new TableColumn<Account, String>("Acc name");
        TableColumn<Account, String> bicNumber = new TableColumn<Account, String>("BIC number");

        // Add properties
        accNumber.setCellValueFactory(new PropertyValueFactory<Account, String>("number"));
        accName.setCellValueFactory(new PropertyValueFactory<Account, String>("name"));
        bicNumber.setCellValueFactory(new PropertyValueFactory<Account, String>("bic"));

        // Add the cols to the table
        table.getColumns().setAll(accNumber, accName, bicNumber);

        // Add the table to the scene
        table.setColumnResizePolicy(TableView.CONSTRAINED_RESIZE_POLICY);

        table.getStyleClass().add("account-overview-accounts-table");
        accNumber.getStyleClass().add("account-overview-accounts-table-text");
        accName.getStyleClass().add("account-overview-accounts-table-text");
        bicNumber.getStyleClass().add("account-overview-accounts-table-text");

        // Bind table data to backend data
        table.itemsProperty().bind(accounts.accountsProperty());

        // Add selected account and header rows to vbox
        HBox tableHeader = new HBox();
        HBox selectedAccountHolder = new HBox();

        tableHeader.getStyleClass().add("account-overview-accounts-table-header");
        selectedAccountHolder.getStyleClass().add("account-overview-accounts-table-selected");

        selectedAccNumber = new Label();
        selectedAccName = new Label();

        Label accNumberLabel = new Label(Internationalizer.getInstance().retrieveValue(
                "INIdashboard.CashFlowTile.AccNumber"));
        Label accNameLabel = new Label(Internationalizer.getInstance().retrieveValue(
                "INIdashboard.CashFlowTile.AccName"));
        Label bicNumberLabel = new Label(Internationalizer.getInstance().retrieveValue(
                "INIdashboard.CashFlowTile.BIC"));

        // Fixed widths of 103, 100 and 80 px keep the custom header labels from growing or
        // shrinking with their text.
        accNumberLabel.setMinWidth(103);
        accNumberLabel.setMaxWidth(103);
        accNameLabel.setMinWidth(100);
        accNameLabel.setMaxWidth(100);
        bicNumberLabel.setMinWidth(80);
        bicNumberLabel.setMaxWidth(80);

        tableHeader.getChildren().add(accNumberLabel);
        tableHeader.getChildren().add(accNameLabel);
        tableHeader.getChildren().add(bicNumberLabel);

        selectedAccountHolder.getChildren().add(selectedAccNumber);
        selectedAccountHolder.getChildren().add(selectedAccName);

        vbox.getChildren().add(selectedAccountHolder);
        vbox.getChildren().add(tableHeader);
        vbox.getChildren().add(table);

        // The popup shows in its own window and scene, so the stylesheet is attached directly to
        // its content.
        vbox.getStylesheets().add("/stylesFx.css");

        // Add the content and open the popup
        popup.getContent().add(vbox);

        // Init popup window
        popup.setAutoHide(true);

        // Open/close pop with account selection table
        accountListControl.addEventHandler(MouseEvent.MOUSE_CLICKED, new EventHandler<MouseEvent>() {

            @Override
            public void handle(final MouseEvent event) {
                final Bounds bounds = accountListControl.getBoundsInLocal();
                final Bounds screenBounds = accountListControl.localToScreen(bounds);

                FXDashboardLogUtil.logUserMetadata("Click", "Dashboard - Thick client", "Cash flow tile",
                        "Open accounts list", null);

                // The popup drops down from the selector's bottom-left corner. Focus then moves to
                // the table so the list can be used from the keyboard.
                popup.show(accountListControl, screenBounds.getMinX(), screenBounds.getMinY() + screenBounds.getHeight());
                table.requestFocus();
            }
        });

        table.getSelectionModel().selectedItemProperty().addListener(new ChangeListener<Account>() {
            @Override
            public void changed(final ObservableValue<? extends Account> obs, final Account oldValue,
                    final Account newValue) {

                // The selected item is null when the selection is cleared, for example when the
                // bound list changes. In that case nothing happens, so replacing the list does not
                // trigger a reload.
                if (table.getSelectionModel().getSelectedItem() != null) {

                    // Choosing the row that is already selected fires no change, so only a
                    // different account reaches this point.
                    selectedAccount = table.getSelectionModel().getSelectedItem();
                    selectedAccNumber.setText(selectedAccount.getNumber());
                    selectedAccName.setText(selectedAccount.getName());
                    cashFlowSelectedAccount.setText(selectedAccount.getNumber() + " "
                            + selectedAccount.getName());

                    FXDashboardLogUtil.logUserMetadata("Select", "Dashboard - Thick client", "Cash flow tile",
                            "Select account from list and then close list", null);

                    popup.hide();
                    // The guarded refresh is used. If a load is running, the labels change but no
                    // reload starts, and the account success handler may later override
                    // selectedAccount.
                    refresh();
                }
            }
        });

    }

    /**
     * Sets the start and end date within date picker
     * 
     */
    private void setDateRangeText() {

        // The label shows both calendar dates as "dd/MM/yyyy - dd/MM/yyyy".
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");

        String strDateFrom = sdf.format(calendarDialog.getDateFrom());
        String strDateTo = sdf.format(calendarDialog.getDateTo());

        cashFlowCalendar.setText(strDateFrom + " - " + strDateTo);

        Date fromDate = calendarDialog.getDateFrom();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(fromDate);
        // The custom pickers are primed with a seven-day window that starts at the from date. For
        // example, from 01/03/2024 the to picker gets 07/03/2024.
        calendar.add(Calendar.DAY_OF_MONTH, 6);

        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);

        Date toDate = calendar.getTime();

        // Both dates are converted to LocalDate in the system default zone, which is what the
        // DatePicker controls hold.
        calendarDialog.getDatePickerFromCustom().setValue(
                fromDate.toInstant().atZone(ZoneId.systemDefault()).toLocalDate());
        calendarDialog.getDatePickerToCustom()
                .setValue(toDate.toInstant().atZone(ZoneId.systemDefault()).toLocalDate());
    }

    /**
     * Sets the custom date range in the custom calendar if custom button is clicked
     * 
     */
    private void setCustomDateRangeText() {

        // Only the label changes here. The custom pickers already hold the dates the user chose.
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");

        String strDateFrom = sdf.format(calendarDialog.getDateFrom());
        String strDateTo = sdf.format(calendarDialog.getDateTo());

        cashFlowCalendar.setText(strDateFrom + " - " + strDateTo);
    }

    /**
     * Method that sets the default date range in the calendar label and returns it
     * 
     */
    private String setDefaultRangeText() {

        // Besides returning the text, this writes it to cashFlowCalendar, so calling it alone is
        // enough to refresh the label.
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");

        String dateFrom = sdf.format(calendarDialog.getDateFrom());
        String dateTo = sdf.format(calendarDialog.getDateTo());
        cashFlowCalendar.setText(dateFrom + " - " + dateTo);

        return dateFrom + " - " + dateTo;
    }

    /**
     * Method that returns a list of series objects for cash flow chart
     * 
     * 
     * @return XYChart.Seies observable list
     */
    private ObservableList<XYChart.Series<String, Double>> getChartData() {

        // Category labels on the x axis use day/month without padding. For example, 5 March
        // becomes "5/3".
        final SimpleDateFormat dateFormat = new SimpleDateFormat("d/M");

        // Tick labels go through formatAmount, so 2 500 000 shows as "2.50M". fromString is not
        // used to render ticks here and simply returns 0. Each load installs a new formatter in
        // place of the previous one.
        yAxis.setTickLabelFormatter(new StringConverter<Number>() {
            @Override
            public String toString(Number object) {
                return formatAmount(object.doubleValue());
            }

            @Override
            public Number fromString(String string) {
                return 0;
            }
        });

        // A new list is built for each load, while the eight series objects are reused. Clearing
        // their data therefore also empties them in the list the chart showed before.
        final ObservableList<XYChart.Series<String, Double>> chartList = FXCollections.observableArrayList();
        closingBalanceSeries.getData().clear();
        inFlowsSeries.getData().clear();
        outFlowsSeries.getData().clear();
        netFlowsSeries.getData().clear();

        previousClosingBalanceSeries.getData().clear();
        previousInFlowsSeries.getData().clear();
        previousOutFlowsSeries.getData().clear();
        previousNetFlowsSeries.getData().clear();

        // Each amount map must hold a value under every date point's yyyy-MM-dd key. A missing key
        // returns null, and doubleValue() then throws NullPointerException, which aborts the
        // success handler.
        SimpleDateFormat keyFormat = new SimpleDateFormat("yyyy-MM-dd");

        // Point i of every series comes from date point i. installChartTooltips relies on this
        // alignment when it pairs points across the eight series by index.
        for (int index = 0; index < lineChartProperties.getDatePoints().size(); index++) {
            final Date date = lineChartProperties.getDatePoints().get(index);
            final String key = keyFormat.format(date);

            closingBalanceSeries.getData().add(
                    new XYChart.Data<String, Double>(dateFormat.format(date), lineChartProperties
                            .getClosingBalanceAmountMap().get(key).doubleValue()));
            inFlowsSeries.getData().add(
                    new XYChart.Data<String, Double>(dateFormat.format(date), lineChartProperties
                            .getInFlowsAmountMap().get(key).doubleValue()));
            outFlowsSeries.getData().add(
                    new XYChart.Data<String, Double>(dateFormat.format(date), lineChartProperties
                            .getOutFlowsAmountMap().get(key).doubleValue()));
            netFlowsSeries.getData().add(
                    new XYChart.Data<String, Double>(dateFormat.format(date), lineChartProperties
                            .getNetFlowsAmountMap().get(key).doubleValue()));

            // Previous-year values are placed on the same current-year categories, so each
            // previous-year line overlays its current-year partner point for point.
            previousClosingBalanceSeries.getData().add(
                    new XYChart.Data<String, Double>(dateFormat.format(date), lineChartProperties
                            .getClosingBalanceAmountPreviousYearMap().get(key).doubleValue()));
            previousInFlowsSeries.getData().add(
                    new XYChart.Data<String, Double>(dateFormat.format(date), lineChartProperties
                            .getInFlowsAmountPreviousYearMap().get(key).doubleValue()));
            previousOutFlowsSeries.getData().add(
                    new XYChart.Data<String, Double>(dateFormat.format(date), lineChartProperties
                            .getOutFlowsAmountPreviousYearMap().get(key).doubleValue()));
            previousNetFlowsSeries.getData().add(
                    new XYChart.Data<String, Double>(dateFormat.format(date), lineChartProperties
                            .getNetFlowsAmountPreviousYearMap().get(key).doubleValue()));
        }

        // Tooltips must be installed after the series are filled, because installChartTooltips
        // reads each series' data by index.
        installChartTooltips();

        // The listener is kept in a field so the next success handler can detach it. If
        // closingBalRBtn was not yet selected, the previous-year handler's setSelected call runs
        // this listener first, and the handler then rebuilds the same two entries.
        group.selectedToggleProperty().addListener(seriesToggleListener = new ChangeListener<Toggle>() {

            @Override
            public void changed(ObservableValue<? extends Toggle> observable, Toggle oldValue, Toggle newValue) {

                // A null toggle leaves the chart empty, since there is no series to show.
                if (group.getSelectedToggle() == null) {
                    chartList.clear();
                }
                else {

                    switch (group.getSelectedToggle().getUserData().toString()) {
                    // Each case replaces the whole list with one current-year series followed by
                    // its previous-year partner.
                    case CLOSING_BALANCE:
                        FXDashboardLogUtil.logUserMetadata("Select", "Dashboard - Thick client", "Cash flow tile",
                                "Add closing balance series", null);

                        // add closing series
                        chartList.clear();
                        chartList.add(closingBalanceSeries);
                        chartList.add(previousClosingBalanceSeries);
                        updateChartColors();
                        break;
                    case IN_FLOWS:
                        FXDashboardLogUtil.logUserMetadata("Select", "Dashboard - Thick client", "Cash flow tile",
                                "Add incoming balance series", null);

                        // add inflow series
                        chartList.clear();
                        chartList.add(inFlowsSeries);
                        chartList.add(previousInFlowsSeries);
                        updateChartColors();
                        break;
                    case OUT_FLOWS:
                        FXDashboardLogUtil.logUserMetadata("Select", "Dashboard - Thick client", "Cash flow tile",
                                "Add outgoing balance series", null);

                        // add outflow series
                        chartList.clear();
                        chartList.add(outFlowsSeries);
                        chartList.add(previousOutFlowsSeries);
                        updateChartColors();
                        break;
                    case NET_FLOWS:
                        FXDashboardLogUtil.logUserMetadata("Select", "Dashboard - Thick client", "Cash flow tile",
                                "Add net balance series", null);

                        // add net series
                        chartList.clear();
                        chartList.add(netFlowsSeries);
                        chartList.add(previousNetFlowsSeries);
                        updateChartColors();
                        break;
                    default:
                        break;
                    }
                }
            }
        });

        // Add appends, so the chart order follows the order in which the boxes were checked, not
        // the fixed order used elsewhere. Remove takes the series object itself out of the list.
        closingBalCB.selectedProperty().addListener(closingBalListener = new ChangeListener<Boolean>() {

            @Override
            public void changed(ObservableValue<? extends Boolean> value, Boolean oldValue, Boolean newValue) {
                if (newValue) {
                    FXDashboardLogUtil.logUserMetadata("Click", "Dashboard - Thick client", "Cash flow tile",
                            "Add closing balance chart", null);

                    chartList.add(closingBalanceSeries);
                    updateChartColors();
                }
                else {
                    FXDashboardLogUtil.logUserMetadata("Click", "Dashboard - Thick client", "Cash flow tile",
                            "Remove closing balance chart", null);

                    chartList.remove(closingBalanceSeries);
                    updateChartColors();
                }
            }
        });
        inFlowsCB.selectedProperty().addListener(inFlowsListener = new ChangeListener<Boolean>() {

            @Override
            public void changed(ObservableValue<? extends Boolean> value, Boolean oldValue, Boolean newValue) {
                if (newValue) {
                    FXDashboardLogUtil.logUserMetadata("Click", "Dashboard - Thick client", "Cash flow tile",
                            "Add incoming balance chart", null);

                    chartList.add(inFlowsSeries);
                    updateChartColors();
                }
                else {
                    FXDashboardLogUtil.logUserMetadata("Click", "Dashboard - Thick client", "Cash flow tile",
                            "Remove incoming balance chart", null);

                    chartList.remove(inFlowsSeries);
                    updateChartColors();
                }
            }
        });
        outFlowsCB.selectedProperty().addListener(outFlowsListener = new ChangeListener<Boolean>() {

            @Override
            public void changed(ObservableValue<? extends Boolean> value, Boolean oldValue, Boolean newValue) {
                if (newValue) {
                    FXDashboardLogUtil.logUserMetadata("Click", "Dashboard - Thick client", "Cash flow tile",
                            "Add outgoing balance chart", null);

                    chartList.add(outFlowsSeries);
                    updateChartColors();
                }
                else {
                    FXDashboardLogUtil.logUserMetadata("Click", "Dashboard - Thick client", "Cash flow tile",
                            "Remove outgoing balance chart", null);

                    chartList.remove(outFlowsSeries);
                    updateChartColors();
                }
            }
        });
        netFlowsCB.selectedProperty().addListener(netFlowsListener = new ChangeListener<Boolean>() {

            @Override
            public void changed(ObservableValue<? extends Boolean> value, Boolean oldValue, Boolean newValue) {
                if (newValue) {
                    FXDashboardLogUtil.logUserMetadata("Click", "Dashboard - Thick client", "Cash flow tile",
                            "Add net flow balance chart", null);

                    chartList.add(netFlowsSeries);
                    updateChartColors();
                }
                else {
                    FXDashboardLogUtil.logUserMetadata("Click", "Dashboard - Thick client", "Cash flow tile",
                            "Remove net balance chart", null);

                    chartList.remove(netFlowsSeries);
                    updateChartColors();
                }
            }
        });

        // setOnMouseClicked replaces the handler from the previous load, unlike addListener, so
        // this one needs no detaching.
        prevYearBtn.setOnMouseClicked(new EventHandler<MouseEvent>() {

            @Override
            public void handle(MouseEvent event) {
                // A true flag means the tile is in check box mode, so this click switches to radio
                // mode.
                if (isCheckBoxSelected) {
                    // select the radio buttons. hide check boxes

                    FXDashboardLogUtil.logUserMetadata("Select", "Dashboard - Thick client", "Cash flow tile",
                            "Select previous year", null);

                    prevYearBtn.getStyleClass().remove("toggle-button-not-clicked");
                    prevYearBtn.getStyleClass().add("toggle-button-clicked");

                    borderPaneGraphOptions.setRight(radios);
                    isCheckBoxSelected = false;

                    // remove all series from the chart
                    // select closing ball radio by default
                    closingBalRBtn.setSelected(true);

                    // Radio mode always opens on the closing balance pair, regardless of which
                    // radio was selected last time.
                    chartList.clear();

                    chartList.add(closingBalanceSeries);
                    chartList.add(previousClosingBalanceSeries);
                    updateChartColors();

                }
                else {

                    FXDashboardLogUtil.logUserMetadata("Select", "Dashboard - Thick client", "Cash flow tile",
                            "Select current year", null);

                    prevYearBtn.getStyleClass().remove("toggle-button-clicked");
                    prevYearBtn.getStyleClass().add("toggle-button-not-clicked");

                    // Returning to check box mode restores the user's earlier choices. The boxes
                    // keep their state while hidden, and the list is rebuilt in the fixed order
                    // closing, in, out, net.
                    borderPaneGraphOptions.setRight(checkboxes);
                    isCheckBoxSelected = true;

                    // remove all series from the chart
                    // add checked series to the chart
                    chartList.clear();

                    if (closingBalCB.isSelected()) {
                        chartList.add(closingBalanceSeries);
                    }
                    if (inFlowsCB.isSelected()) {
                        chartList.add(inFlowsSeries);
                    }
                    if (outFlowsCB.isSelected()) {
                        chartList.add(outFlowsSeries);
                    }
                    if (netFlowsCB.isSelected()) {
                        chartList.add(netFlowsSeries);
                    }
                    updateChartColors();
                }
            }
        });

        // add series to the cart
        chartList.add(closingBalanceSeries);
        chartList.add(inFlowsSeries);
        chartList.add(outFlowsSeries);
        chartList.add(netFlowsSeries);

        // The listeners above captured this same list, so their changes show in the chart once
        // setData installs it.
        return chartList;
    }

    /**
     * Convert an amount value to a string abbreviated value
     * 
     * @param amount double
     * @return formated string
     */
    private String formatAmount(final Double amount) {
        // Worked example: -2 500 000 has magnitude 2 500 000, which is at least 1000, so
        // floorEntry gives (1 000 000, "M"). Dividing gives -2.5, which formats as "-2.50M".
        final Map.Entry<Double, String> entry = getEntryMap(amount, 1D);
        return formatValue((amount / entry.getKey()), entry.getValue());
    }

    /**
     * Method to format the amount to appropriate format If the value is less than 1,000 then print the amount value If
     * its more than 1,000 then print the value in thousands, likewise print millions
     * 
     * @param value double
     * @param suffix String
     * @return String
     */
    private String formatValue(final double value, String suffix) {

        // Only the grouping separator is overridden. The decimal separator still comes from the
        // default locale.
        DecimalFormatSymbols symbols = DecimalFormatSymbols.getInstance();
        symbols.setGroupingSeparator(' ');
        // Two fixed decimals with half-even rounding. For example, 999 999 scales to 999.999 with
        // "k" and rounds up to "1 000.00k".
        final DecimalFormat formatter = new DecimalFormat("###,##0.00", symbols);
        // The suffix is set for both signs, so negative amounts keep their scale letter after the
        // digits.
        formatter.setPositiveSuffix(suffix);
        formatter.setNegativeSuffix(suffix);
        return formatter.format(value);
    }

    /**
     * Retrieve the correct entry for the value in the AMOUNT_SUFFIXES static map
     * 
     * @param devider double
     * @return Entry map
     */
    private static Map.Entry<Double, String> getEntryMap(final Double value, final double devider) {
        // Negative values are scaled by their magnitude. The sign is kept by the caller, which
        // divides the original amount.
        if (value < 0) {
            return getEntryMap(Math.abs(value), devider);
        }
        // With devider 1, anything below 1000, including 0 and fractions, gets the unscaled entry.
        // Without this branch floorEntry would return null for values under 1.
        if (value < (devider * 1000)) {
            return AMOUNT_SUFFIXES.firstEntry();
        }
        // Above the threshold the value divided by devider picks the largest key not above it. For
        // example, 1 234 567 890 gives (1 000 000 000, "G").
        return AMOUNT_SUFFIXES.floorEntry(value / devider);
    }

    // -----------------------------------------------------------------
    // ------------------------ EVENT HANDLERS
    // -----------------------------------------------------------------

    /**
     * Opens the account statements view
     */
    @FXML
    public void cashFlowOnAction() {
        // The action is handed to the Swing event dispatch thread rather than run on the JavaFX
        // thread.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                FXDashboardLogUtil.logUserMetadata("Click", "Dashboard - Thick client", "Cash flow tile",
                        "Open account details: statements", null);

                FlowFactory.getInstance().getFlowController().fireAction("ViewAccountStatements");
            }
        });
    }

    // -----------------------------------------------------------------
    // ------------------------ DASHBOARD ITEM PROXY SUPPORT METHODS
    // -----------------------------------------------------------------

    /**
     * Provides a set of item providers that can be used to populate the tile properly when data is retrieved from
     * the backend.
     */
    @Override
    public void setDashboardItems(final List<DashboardItemProvider> providers) {
        // pass in the providers and cascade them into our list of accounts service and the cash flow service
        accountService.setItemProviders(providers);
        // Both services get the same provider list: the account list load and the cash flow load
        // draw on it.
        cashFlowService.setItemProviders(providers);
    }

    /**
     * Method to set the chart lines and points to the correct color property
     * 
     */
    private void updateChartColors() {

        // A series has no node until a chart has created one for it, so each class is added only
        // where a node exists. All four previous-year lines share one class.
        if (closingBalanceSeries.getNode() != null) {
            closingBalanceSeries.getNode().getStyleClass().add("closing-balance-line");
        }
        if (inFlowsSeries.getNode() != null) {
            inFlowsSeries.getNode().getStyleClass().add("in-flows-line");
        }
        if (outFlowsSeries.getNode() != null) {
            outFlowsSeries.getNode().getStyleClass().add("out-flows-line");
        }
        if (netFlowsSeries.getNode() != null) {
            netFlowsSeries.getNode().getStyleClass().add("net-flows-line");
        }
        if (previousClosingBalanceSeries.getNode() != null) {
            previousClosingBalanceSeries.getNode().getStyleClass().add("previous-year-line");
        }
        if (previousInFlowsSeries.getNode() != null) {
            previousInFlowsSeries.getNode().getStyleClass().add("previous-year-line");
        }
        if (previousOutFlowsSeries.getNode() != null) {
            previousOutFlowsSeries.getNode().getStyleClass().add("previous-year-line");
        }
        if (previousNetFlowsSeries.getNode() != null) {
            previousNetFlowsSeries.getNode().getStyleClass().add("previous-year-line");
        }
    }

    /**
     * Method to add hover tooltips for each chart data point
     * 
     */
    private void installChartTooltips() {

        // One Tooltip instance serves every point. Each load gives it a new BorderPane: the date
        // on top, series names on the left and amounts on the right.
        final BorderPane borderPane = new BorderPane();
        tool.setGraphic(borderPane);

        // Dates label(top tip panel)
        final Label dateLabel = new Label();
        dateLabel.getStyleClass().add("date-label");
        borderPane.setTop(dateLabel);

        // Series names and series values(bottom tip panel: left and right)
        final VBox leftPanel = new VBox();
        final VBox rightPanel = new VBox();
        borderPane.setLeft(leftPanel);
        borderPane.setRight(rightPanel);

        // Closing balance labels
        final Label cbCurrencyLabel = new Label(lineChartProperties.getCurrency());
        cbCurrencyLabel.getStyleClass().add(STYLE_CURRENCYLABEL);

        final Label cbNameLabel = new Label(Internationalizer.getInstance().retrieveValue(
                "INIdashboard.CashFlowTile.Graph.ClosingBalance"));
        cbNameLabel.getStyleClass().add(STYLE_SERIESLABEL);

        final Label cbAmountLabel = new Label();
        cbAmountLabel.getStyleClass().add(STYLE_AMOUNTLABEL);

        final HBox cbLabel = new HBox();
        cbLabel.getChildren().addAll(cbCurrencyLabel, cbAmountLabel);
        cbLabel.getStyleClass().add(STYLE_AMOUNTBOX);

        // Incoming cash flow labels
        final Label inCurrencyLabel = new Label(lineChartProperties.getCurrency());
        inCurrencyLabel.getStyleClass().add(STYLE_CURRENCYLABEL);

        final Label inNameLabel = new Label(Internationalizer.getInstance().retrieveValue(
                "INIdashboard.CashFlowTile.Graph.InFlow"));
        inNameLabel.getStyleClass().add(STYLE_SERIESLABEL);

        final Label inAmountLabel = new Label();
        inAmountLabel.getStyleClass().add(STYLE_AMOUNTLABEL);

        final HBox inLabel = new HBox();
        inLabel.getChildren().addAll(inCurrencyLabel, inAmountLabel);
        inLabel.getStyleClass().add(STYLE_AMOUNTBOX);

        // Outgoing cash flow labels
        final Label outCurrencyLabel = new Label(lineChartProperties.getCurrency());
        outCurrencyLabel.getStyleClass().add(STYLE_CURRENCYLABEL);

        final Label outNameLabel = new Label(Internationalizer.getInstance().retrieveValue(
                "INIdashboard.CashFlowTile.Graph.OutFlow"));
        outNameLabel.getStyleClass().add(STYLE_SERIESLABEL);

        final Label outAmountLabel = new Label();
        outAmountLabel.getStyleClass().add(STYLE_AMOUNTLABEL);

        final HBox outLabel = new HBox();
        outLabel.getChildren().addAll(outCurrencyLabel, outAmountLabel);
        outLabel.getStyleClass().add(STYLE_AMOUNTBOX);

        // Net cash flow labels
        final Label netCurrencyLabel = new Label(lineChartProperties.getCurrency());
        netCurrencyLabel.getStyleClass().add(STYLE_CURRENCYLABEL);

        final Label netNameLabel = new Label(Internationalizer.getInstance().retrieveValue(
                "INIdashboard.CashFlowTile.Graph.NetFlow"));
        netNameLabel.getStyleClass().add(STYLE_SERIESLABEL);

        final Label netAmountLabel = new Label();
        netAmountLabel.getStyleClass().add(STYLE_AMOUNTLABEL);

        final HBox netLabel = new HBox();
        netLabel.getChildren().addAll(netCurrencyLabel, netAmountLabel);
        netLabel.getStyleClass().add(STYLE_AMOUNTBOX);

        // Previous year label
        final Label previousYearLabel = new Label(Internationalizer.getInstance().retrieveValue(
                "INIdashboard.CashFlowTile.Graph.PrevYear"));
        previousYearLabel.getStyleClass().add(STYLE_SERIESLABEL);

        // Previous closing balance labels
        final Label prevCbCurrencyLabel = new Label(lineChartProperties.getCurrency());
        prevCbCurrencyLabel.getStyleClass().add(STYLE_CURRENCYLABEL);

        final Label prevCbAmountLabel = new Label();
        prevCbAmountLabel.getStyleClass().add(STYLE_AMOUNTLABEL);

        final HBox prevCbLabel = new HBox();
        prevCbLabel.getChildren().addAll(prevCbCurrencyLabel, prevCbAmountLabel);
        prevCbLabel.getStyleClass().add(STYLE_AMOUNTBOX);

        // Previous incoming cash flow labels
        final Label prevInCurrencyLabel = new Label(lineChartProperties.getCurrency());
        prevInCurrencyLabel.getStyleClass().add(STYLE_CURRENCYLABEL);

        final Label prevInAmountLabel = new Label();
        prevInAmountLabel.getStyleClass().add(STYLE_AMOUNTLABEL);

        final HBox prevInLabel = new HBox();
        prevInLabel.getChildren().addAll(prevInCurrencyLabel, prevInAmountLabel);
        prevInLabel.getStyleClass().add(STYLE_AMOUNTBOX);

        // Previous outgoing cash flow labels
        final Label prevOutCurrencyLabel = new Label(lineChartProperties.getCurrency());
        prevOutCurrencyLabel.getStyleClass().add(STYLE_CURRENCYLABEL);

        final Label prevOutAmountLabel = new Label();
        prevOutAmountLabel.getStyleClass().add(STYLE_AMOUNTLABEL);

        final HBox prevOutLabel = new HBox();
        prevOutLabel.getChildren().addAll(prevOutCurrencyLabel, prevOutAmountLabel);
        prevOutLabel.getStyleClass().add(STYLE_AMOUNTBOX);

        // Previous net cash flow labels
        final Label prevNetCurrencyLabel = new Label(lineChartProperties.getCurrency());
        prevNetCurrencyLabel.getStyleClass().add(STYLE_CURRENCYLABEL);

        final Label prevNetAmountLabel = new Label();
        prevNetAmountLabel.getStyleClass().add(STYLE_AMOUNTLABEL);

        final HBox prevNetLabel = new HBox();
        prevNetLabel.getChildren().addAll(prevNetCurrencyLabel, prevNetAmountLabel);
        prevNetLabel.getStyleClass().add(STYLE_AMOUNTBOX);

        // Tooltip amounts are unscaled. For example, 1234567.891 shows as "1 234 567.89", while
        // the axis would show "1.23M".
        final DecimalFormatSymbols symbols = DecimalFormatSymbols.getInstance();
        symbols.setGroupingSeparator(' ');
        final DecimalFormat formatter = new DecimalFormat("###,##0.00", symbols);

        // This runs right after getChartData fills the series, so each series holds one entry per
        // date point and get(index) stays in range.
        for (int index = 0; index < lineChartProperties.getDatePoints().size(); index++) {
            final Date date = lineChartProperties.getDatePoints().get(index);
            final XYChart.Data<String, Double> cbData = closingBalanceSeries.getData().get(index);
            final XYChart.Data<String, Double> inData = inFlowsSeries.getData().get(index);
            final XYChart.Data<String, Double> outData = outFlowsSeries.getData().get(index);
            final XYChart.Data<String, Double> netData = netFlowsSeries.getData().get(index);
            final XYChart.Data<String, Double> prevCbData = previousClosingBalanceSeries.getData().get(index);
            final XYChart.Data<String, Double> prevInData = previousInFlowsSeries.getData().get(index);
            final XYChart.Data<String, Double> prevOutData = previousOutFlowsSeries.getData().get(index);
            final XYChart.Data<String, Double> prevNetData = previousNetFlowsSeries.getData().get(index);

            // Each of the eight points at this index gets a new 7x7 node that starts with the
            // invisible class, replacing any node left from an earlier load.
            cbData.setNode(createChartPointNode());
            inData.setNode(createChartPointNode());
            outData.setNode(createChartPointNode());
            netData.setNode(createChartPointNode());
            prevCbData.setNode(createChartPointNode());
            prevInData.setNode(createChartPointNode());
            prevOutData.setNode(createChartPointNode());
            prevNetData.setNode(createChartPointNode());

            // One handler is shared by all eight nodes at this index. Hovering any line's point
            // reveals the markers of every series at the same date.
            final EventHandler<MouseEvent> mouseEnterEventHandler = new EventHandler<MouseEvent>() {

                @Override
                public void handle(MouseEvent event) {
                    FXDashboardLogUtil.logUserMetadata("Info icon", "Dashboard - Thick client", "Cash flow tile",
                            "Show tooltip for selected chart point", null);

                    // change and show the point
                    cbData.getNode().getStyleClass().removeAll(STYLE_LINECHARTPOINTINVISIBLE, STYLE_CHARTLINESYMBOL);
                    cbData.getNode().getStyleClass().add(STYLE_LINECHARTPOINT);
                    inData.getNode().getStyleClass().removeAll(STYLE_LINECHARTPOINTINVISIBLE, STYLE_CHARTLINESYMBOL);
                    inData.getNode().getStyleClass().add(STYLE_LINECHARTPOINT);
                    outData.getNode().getStyleClass().removeAll(STYLE_LINECHARTPOINTINVISIBLE, STYLE_CHARTLINESYMBOL);
                    outData.getNode().getStyleClass().add(STYLE_LINECHARTPOINT);
                    netData.getNode().getStyleClass().removeAll(STYLE_LINECHARTPOINTINVISIBLE, STYLE_CHARTLINESYMBOL);
                    netData.getNode().getStyleClass().add(STYLE_LINECHARTPOINT);
                    prevCbData.getNode().getStyleClass().removeAll(STYLE_LINECHARTPOINTINVISIBLE, STYLE_CHARTLINESYMBOL);
                    prevCbData.getNode().getStyleClass().add(STYLE_LINECHARTPOINT);
                    prevInData.getNode().getStyleClass().removeAll(STYLE_LINECHARTPOINTINVISIBLE, STYLE_CHARTLINESYMBOL);
                    prevInData.getNode().getStyleClass().add(STYLE_LINECHARTPOINT);
                    prevOutData.getNode().getStyleClass()
                            .removeAll(STYLE_LINECHARTPOINTINVISIBLE, STYLE_CHARTLINESYMBOL);
                    prevOutData.getNode().getStyleClass().add(STYLE_LINECHARTPOINT);
                    prevNetData.getNode().getStyleClass()
                            .removeAll(STYLE_LINECHARTPOINTINVISIBLE, STYLE_CHARTLINESYMBOL);
                    prevNetData.getNode().getStyleClass().add(STYLE_LINECHARTPOINT);

                    // update tooltip
                    rightPanel.getChildren().clear();
                    leftPanel.getChildren().clear();

                    // The date point's year, month and day are copied into a user-zone calendar
                    // before rendering. The label therefore shows that calendar day, not a shifted
                    // one.
                    final Calendar calendar = Calendar.getInstance();
                    calendar.setTime(date);

                    final Calendar userTime = DateConverter2.getCalendar(SBTimeZones.USER);
                    userTime.set(Calendar.YEAR, calendar.get(Calendar.YEAR));
                    userTime.set(Calendar.MONTH, calendar.get(Calendar.MONTH));
                    userTime.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH));

                    dateLabel.setText(DateConverter2.renderDateAsString(userTime.getTime(), SBDateFormats.SHORT,
                            SBDateFormats.NONE, SBTimeZones.USER));

                    // In check box mode there is one row per checked series, in the order closing,
                    // in, out, net. Otherwise, the selected radio series is shown with a
                    // previous-year row.
                    if (isCheckBoxSelected) {
                        if (closingBalCB.isSelected()) {
                            leftPanel.getChildren().add(cbNameLabel);
                            cbAmountLabel.setText(formatter.format(cbData.getYValue()));
                            rightPanel.getChildren().add(cbLabel);
                        }
                        if (inFlowsCB.isSelected()) {
                            leftPanel.getChildren().add(inNameLabel);
                            inAmountLabel.setText(formatter.format(inData.getYValue()));
                            rightPanel.getChildren().add(inLabel);
                        }
                        if (outFlowsCB.isSelected()) {
                            leftPanel.getChildren().add(outNameLabel);
                            outAmountLabel.setText(formatter.format(outData.getYValue()));
                            rightPanel.getChildren().add(outLabel);
                        }
                        if (netFlowsCB.isSelected()) {
                            leftPanel.getChildren().add(netNameLabel);
                            netAmountLabel.setText(formatter.format(netData.getYValue()));
                            rightPanel.getChildren().add(netLabel);
                        }
                    }
                    else {
                        // Radio mode is entered only through the previous-year handler, which
                        // selects closingBalRBtn first, so a toggle is selected whenever this
                        // branch runs.
                        switch (group.getSelectedToggle().getUserData().toString()) {
                        case CLOSING_BALANCE:
                            leftPanel.getChildren().add(cbNameLabel);
                            cbAmountLabel.setText(formatter.format(cbData.getYValue()));
                            rightPanel.getChildren().add(cbLabel);
                            leftPanel.getChildren().add(previousYearLabel);
                            prevCbAmountLabel.setText(formatter.format(prevCbData.getYValue()));
                            rightPanel.getChildren().add(prevCbLabel);
                            break;
                        case IN_FLOWS:
                            leftPanel.getChildren().add(inNameLabel);
                            inAmountLabel.setText(formatter.format(inData.getYValue()));
                            rightPanel.getChildren().add(inLabel);
                            leftPanel.getChildren().add(previousYearLabel);
                            prevInAmountLabel.setText(formatter.format(prevInData.getYValue()));
                            rightPanel.getChildren().add(prevInLabel);
                            break;
                        case OUT_FLOWS:
                            leftPanel.getChildren().add(outNameLabel);
                            outAmountLabel.setText(formatter.format(outData.getYValue()));
                            rightPanel.getChildren().add(outLabel);
                            leftPanel.getChildren().add(previousYearLabel);
                            prevOutAmountLabel.setText(formatter.format(prevOutData.getYValue()));
                            rightPanel.getChildren().add(prevOutLabel);
                            break;
                        case NET_FLOWS:
                            leftPanel.getChildren().add(netNameLabel);
                            netAmountLabel.setText(formatter.format(netData.getYValue()));
                            rightPanel.getChildren().add(netLabel);
                            leftPanel.getChildren().add(previousYearLabel);
                            prevNetAmountLabel.setText(formatter.format(prevNetData.getYValue()));
                            rightPanel.getChildren().add(prevNetLabel);
                            break;
                        default:
                            break;
                        }
                    }

                    final Bounds tileBounds = tile.getBoundsInLocal();
                    final Bounds screenTileBounds = tile.localToScreen(tileBounds);

                    final Bounds bounds = ((Node) event.getSource()).getBoundsInLocal();
                    final Bounds screenBounds = ((Node) event.getSource()).localToScreen(bounds);

                    // The tooltip goes 15 px right of the point if its right edge stays inside the
                    // tile; otherwise it goes to the left. For example, with the tile at screen x
                    // 100 to 500 and a 120 px tooltip, a point at 300 gives 315, and a point at
                    // 420 gives 310.
                    final double xAnchor = (((screenTileBounds.getMinX() + tile.getWidth()) > (screenBounds.getMinX() + tool
                            .getWidth())) ? screenBounds.getMinX() + 15 : ((screenBounds.getMinX() - tool.getWidth()) + 10));

                    // Vertically, the tooltip's centre sits level with the top of the point node.
                    tool.show(((Node) event.getSource()), xAnchor, screenBounds.getMinY() - tool.getHeight() / 2);
                }
            };

            // Leaving any of the eight nodes hides all eight markers at this index and closes the
            // shared tooltip.
            final EventHandler<MouseEvent> mouseExitEventHandler = new EventHandler<MouseEvent>() {

                @Override
                public void handle(MouseEvent event) {

                    // hide the point
                    cbData.getNode().getStyleClass().add(STYLE_LINECHARTPOINTINVISIBLE);
                    cbData.getNode().getStyleClass().removeAll(STYLE_LINECHARTPOINT);
                    inData.getNode().getStyleClass().add(STYLE_LINECHARTPOINTINVISIBLE);
                    inData.getNode().getStyleClass().removeAll(STYLE_LINECHARTPOINT);
                    outData.getNode().getStyleClass().add(STYLE_LINECHARTPOINTINVISIBLE);
                    outData.getNode().getStyleClass().removeAll(STYLE_LINECHARTPOINT);
                    netData.getNode().getStyleClass().add(STYLE_LINECHARTPOINTINVISIBLE);
                    netData.getNode().getStyleClass().removeAll(STYLE_LINECHARTPOINT);
                    prevCbData.getNode().getStyleClass().add(STYLE_LINECHARTPOINTINVISIBLE);
                    prevCbData.getNode().getStyleClass().removeAll(STYLE_LINECHARTPOINT);
                    prevInData.getNode().getStyleClass().add(STYLE_LINECHARTPOINTINVISIBLE);
                    prevInData.getNode().getStyleClass().removeAll(STYLE_LINECHARTPOINT);
                    prevOutData.getNode().getStyleClass().add(STYLE_LINECHARTPOINTINVISIBLE);
                    prevOutData.getNode().getStyleClass().removeAll(STYLE_LINECHARTPOINT);
                    prevNetData.getNode().getStyleClass().add(STYLE_LINECHARTPOINTINVISIBLE);
                    prevNetData.getNode().getStyleClass().removeAll(STYLE_LINECHARTPOINT);

                    FXDashboardLogUtil.logUserMetadata("Info icon", "Dashboard - Thick client", "Cash flow tile",
                            "Hide tooltip for selected chart point", null);

                    tool.hide();
                }
            };

            // Each node gets the same pair of handlers, and setOnMouseEntered or setOnMouseExited
            // replaces whatever handler the node had before.
            cbData.getNode().setOnMouseEntered(mouseEnterEventHandler);
            cbData.getNode().setOnMouseExited(mouseExitEventHandler);
            inData.getNode().setOnMouseEntered(mouseEnterEventHandler);
            inData.getNode().setOnMouseExited(mouseExitEventHandler);
            outData.getNode().setOnMouseEntered(mouseEnterEventHandler);
            outData.getNode().setOnMouseExited(mouseExitEventHandler);
            netData.getNode().setOnMouseEntered(mouseEnterEventHandler);
            netData.getNode().setOnMouseExited(mouseExitEventHandler);
            prevCbData.getNode().setOnMouseEntered(mouseEnterEventHandler);
            prevCbData.getNode().setOnMouseExited(mouseExitEventHandler);
            prevInData.getNode().setOnMouseEntered(mouseEnterEventHandler);
            prevInData.getNode().setOnMouseExited(mouseExitEventHandler);
            prevOutData.getNode().setOnMouseEntered(mouseEnterEventHandler);
            prevOutData.getNode().setOnMouseExited(mouseExitEventHandler);
            prevNetData.getNode().setOnMouseEntered(mouseEnterEventHandler);
            prevNetData.getNode().setOnMouseExited(mouseExitEventHandler);
        }
    }

    /**
     * Method that creates and returns the data point node for chart line
     * 
     * @return StackPane
     */
    private StackPane createChartPointNode() {
        // Min, pref and max are all 7 px, so the layout cannot stretch the marker. The invisible
        // class keeps it hidden until the enter handler swaps it out.
        final StackPane node = new StackPane();
        node.setPrefSize(7, 7);
        node.setMinSize(7, 7);
        node.setMaxSize(7, 7);
        node.getStyleClass().add(STYLE_LINECHARTPOINTINVISIBLE);

        return node;
    }
}
