/*
 * Runs a dashboard tile that loads a list of accounts, then a balance overview for one chosen
 * account and date range, and shows that overview as four bars: opening balance, incoming funds,
 * outgoing funds and closing balance. A refresh first starts the account service. Its success
 * handler picks the account and starts the overview service. The handlers of both services then
 * swap the progress view in the grid for either the chart or an error panel. Both services write
 * into two shared property holders, accounts and barChartData, and the account table, bars, amount
 * texts and top-transaction popups are bound to those holders. The account picker, calendar and
 * funds links only change the selection or dates and then call refresh(), which ignores calls
 * while a load is running.
 */
package za.co.sb.core.client.dashboard.javafx.tiles;

import java.io.IOException;
import java.math.BigDecimal;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.ResourceBundle;
import java.util.logging.Logger;

import javafx.beans.property.StringProperty;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.concurrent.WorkerStateEvent;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.geometry.Bounds;
import javafx.scene.Group;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.chart.BarChart;
import javafx.scene.chart.XYChart;
import javafx.scene.control.Hyperlink;
import javafx.scene.control.Label;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.cell.PropertyValueFactory;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;
import javafx.scene.text.Text;
import javafx.scene.text.TextFlow;
import javafx.stage.Popup;

import javax.swing.SwingUtilities;

import za.co.sb.core.client.authentication.AccessPermissionsSingleton;
import za.co.sb.core.client.components.navigation.DashboardItemProvider;
import za.co.sb.core.client.components.navigation.FlowFactory;
import za.co.sb.core.client.dashboard.javafx.dialogs.CalendarDialog;
import za.co.sb.core.client.dashboard.javafx.tiles.model.Account;
import za.co.sb.core.client.dashboard.javafx.tiles.model.AccountListProperties;
import za.co.sb.core.client.dashboard.javafx.tiles.model.AccountOverviewProperties;
import za.co.sb.core.client.dashboard.javafx.tiles.service.AccountOverviewService;
import za.co.sb.core.client.dashboard.javafx.tiles.service.AccountService;
import za.co.sb.core.client.internationalizer.Internationalizer;
import za.co.sb.core.client.logging.factory.LoggerFactory;
import za.co.sb.core.client.utils.FXDashboardLogUtil;
import za.co.sb.core.client.utils.timezone.DateConverter2;
import za.co.sb.core.client.utils.timezone.SBDateFormats;
import za.co.sb.core.client.utils.timezone.SBTimeZones;

public class AccountOverviewTileController extends AbstractTileController {

    private static final Logger LOG = LoggerFactory.getLoggerComponent().getLogger(AccountOverviewTileController.class.getName());

    /**
     * Filled by accountService and bound as the items of the account picker table, so a finished
     * load appears there without any copying.
     */
    private AccountListProperties accounts = new AccountListProperties();
    /**
     * Holds the chosen account, date range and the loaded amounts, counts, currency and
     * top-transaction lists; overviewService is built on it, and the chart bars, amount texts and
     * funds popups are bound to its properties.
     */
    private AccountOverviewProperties barChartData = new AccountOverviewProperties();

    /**
     * Field initialisers run in textual order, so both holders above already exist when the
     * services are constructed with them.
     */
    private AccountService accountService = new AccountService(accounts);
    private AccountOverviewService overviewService = new AccountOverviewService(barChartData);

    @FXML
    private Tile tile;
    @FXML
    private Hyperlink tileTitle;
    @FXML
    private GridPane tileContentPane;
    @FXML
    private Hyperlink refreshLink;
    @FXML
    protected VBox progressContent;
    @FXML
    protected VBox errorLoadingData;
    /**
     * Content of the info-icon popup, loaded from FXML in initTileTooltip instead of being
     * injected.
     */
    private GridPane tileTooltip;
    @FXML
    private Hyperlink infoIcon;
    @FXML
    private Label lastUpdated;
    @FXML
    private Label accountOverviewSelectedAccount;
    /**
     * Account the overview is loaded for; kept across refreshes and replaced by the first loaded
     * account only when it is null or absent from a newly loaded list.
     */
    private Account selectedAccount;
    /**
     * Header labels in the account popup that echo the chosen account's number and name; created
     * in initSelectAccounts.
     */
    private Label selectedAccNumber;
    private Label selectedAccName;
    /**
     * Created in initCalendar; initialize reads its starting dates right afterwards, so
     * initCalendar has to run first.
     */
    private CalendarDialog calendarDialog;
    @FXML
    private Label accountOverviewCalendar;
    @FXML
    private BarChart<String, BigDecimal> barChart;
    /**
     * Clickable captions over the funds bars, created by the bar node listeners in initBarChart
     * and given click handlers in initPopUps.
     */
    private Text incomingFundsLink;
    private Text outgoingFundsLink;
    @FXML
    private Label errorLoadingLabel;
    @FXML
    private TopTransactions incomingFunds;
    @FXML
    private TopTransactions outgoingFunds;
    @FXML
    private VBox accountListControl;
    @FXML
    private VBox calendarControl;
    @FXML
    private Hyperlink errorLoadingTryAgain;
    /**
     * Caption above the closing-balance bar, kept so the overview success handler can switch it
     * between interim and closing balance text.
     */
    private Text barChartText;
    /**
     * True from the start of a refresh until the overview succeeds or either service fails. A
     * successful account load with accounts leaves it set because the overview load follows.
     */
    private boolean refreshing;

    /**
     * Order matters here: initCalendar precedes the date copy into barChartData, and initBarChart
     * precedes initPopUps, which attaches handlers to the link texts that the bar node listeners
     * create. No data is loaded here; loading starts only when refresh runs.
     */
    public void initialize(URL location, ResourceBundle resources) {
        // The tile is shown to the user only when applyFAPs finds both statement permissions.
        tile.setUserVisible(applyFAPs());
        tileTitle.setText(Internationalizer.getInstance().retrieveValue("INIdashboard.AccountOverview.Tile"));
        errorLoadingLabel.setText(Internationalizer.getInstance().retrieveValue("INIdashboard.Common.ErrorLoadingData"));
        errorLoadingTryAgain.setText(Internationalizer.getInstance().retrieveValue("INIdashboard.Common.TryAgain"));

        initTileTooltip();
        initSelectAccounts();
        initCalendar();

        // Seeds the overview range with the calendar's starting dates so the first load uses the
        // range the dialog shows.
        barChartData.setFromDate(calendarDialog.getDateFrom());
        barChartData.setToDate(calendarDialog.getDateTo());
        accountOverviewCalendar.setText(setDefaultRangeText());
        initBarChart();
        initPopUps();

        // Placeholder text that stays until an overview load succeeds.
        lastUpdated.setText(Internationalizer.getInstance().retrieveValue("INIdashboard.Common.LastUpdateEmpty"));

        // Account load succeeded: choose the account and chain into the overview load. refreshing
        // stays true here because the refresh is not finished until the overview service ends.
        accountService.addEventHandler(WorkerStateEvent.WORKER_STATE_SUCCEEDED, new EventHandler<WorkerStateEvent>() {
            @Override
            public void handle(WorkerStateEvent event) {
                // With no account there is no overview to load, so the refresh ends as a failed
                // account load does.
                if (accounts.getAccounts().isEmpty()) {
                    refreshLink.setDisable(false);
                    refreshing = false;
                    tileContentPane.getChildren().remove(progressContent);
                    // The two selector controls go back into row 0 so the user can choose again,
                    // and the error panel spans both columns of row 1.
                    tileContentPane.add(accountListControl, 0, 0);
                    tileContentPane.add(calendarControl, 1, 0);
                    tileContentPane.add(errorLoadingData, 0, 1, 2, 1);
                    return;
                }
                // Keeps the user's pick when equals finds it in the new list and otherwise falls
                // back to the first account. Example: with B selected, a new list [A, B] keeps B,
                // while [A, C] switches to A.
                if (selectedAccount != null) {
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
                } else {
                    selectedAccount = accounts.getAccounts().get(0);
                }

                selectedAccNumber.setText(selectedAccount.getNumber());
                selectedAccName.setText(selectedAccount.getName());
                // The tile label joins number and name with a space, so number 123 and name Main
                // show as "123 Main".
                accountOverviewSelectedAccount.setText(selectedAccount.getNumber() + " " + selectedAccount.getName());
                // overviewService was built on barChartData, so the account is set there before
                // the start. reset returns the finished service to its ready state so start can
                // run it again.
                barChartData.setAccount(selectedAccount);
                overviewService.reset();
                overviewService.start();
            }
        });

        // A failed account load ends the refresh the same way an empty list does: the link is
        // enabled again and the error panel is shown under the selectors.
        accountService.addEventHandler(WorkerStateEvent.WORKER_STATE_FAILED, new EventHandler<WorkerStateEvent>() {
            @Override
            public void handle(WorkerStateEvent event) {
                refreshLink.setDisable(false);
                refreshing = false;
                tileContentPane.getChildren().remove(progressContent);
                tileContentPane.add(accountListControl, 0, 0);
                tileContentPane.add(calendarControl, 1, 0);
                tileContentPane.add(errorLoadingData, 0, 1, 2, 1);
            }
        });

        // Overview loaded: end the refresh, stamp the time, put the chart back and update the
        // captions that are not bound to barChartData.
        overviewService.addEventHandler(WorkerStateEvent.WORKER_STATE_SUCCEEDED, new EventHandler<WorkerStateEvent>() {
            @Override
            public void handle(WorkerStateEvent event) {
                refreshLink.setDisable(false);
                refreshing = false;
                // The current moment, in short date and time form and in the user's time zone,
                // fills the last-updated text.
                String lastUpdatedString = DateConverter2.renderDateAsString(new Date(), SBDateFormats.SHORT, SBDateFormats.SHORT, SBTimeZones.USER);
                lastUpdated.setText(Internationalizer.getInstance().retrieveValue("INIdashboard.Common.LastUpdate", new String[]{lastUpdatedString}));

                // The progress view is removed before the controls and chart are added back,
                // because refresh removed them and a node can be a child of one parent only once.
                tileContentPane.getChildren().remove(progressContent);
                tileContentPane.add(accountListControl, 0, 0, 1, 1);
                tileContentPane.add(calendarControl, 1, 0, 1, 1);
                tileContentPane.add(barChart, 0, 1, 2, 1);
                // The link texts were built with the counts present when the bar nodes were
                // created, so they are rebuilt here with the counts just loaded; a count of 7
                // appends " (7)" to the caption.
                incomingFundsLink.setText(Internationalizer.getInstance().retrieveValue("INIdashboard.AccountOverview.IncomingFunds") + " (" + barChartData.getIncomingFundsNumber() + ")");
                outgoingFundsLink.setText(Internationalizer.getInstance().retrieveValue("INIdashboard.AccountOverview.OutFunds") + " (" + barChartData.getOutgoingFundsNumber() + ")");

                // Compares whole days through getCalendar: a to-date of today or later gets the
                // interim-balance caption, and an earlier one gets the closing-balance caption.
                // Example: a range ending today at 23:59, checked at 10:00, truncates both times
                // to today's midnight, they compare equal, so the caption is interim.
                barChartText.setText(getCalendar(barChartData.getToDate()).compareTo(getCalendar(new Date())) >= 0 ? Internationalizer.getInstance().retrieveValue("INIdashboard.AccountOverview.InterimBalance") : Internationalizer.getInstance().retrieveValue("INIdashboard.AccountOverview.ClosingBalance"));

                // Both style classes are removed first so exactly one is present after each load;
                // the empty style is chosen only when all four amounts equal zero.
                barChart.getStyleClass().remove("empty-bar-chart");
                barChart.getStyleClass().remove("bar-chart-with-data");
                if (BigDecimal.ZERO.equals(barChartData.getOpeningBalanceAmount())
                        && BigDecimal.ZERO.equals(barChartData.getIncomingFundsAmount())
                        && BigDecimal.ZERO.equals(barChartData.getOutgoingFundsAmount())
                        && BigDecimal.ZERO.equals(barChartData.getClosingBalanceAmount())) {
                    barChart.getStyleClass().add("empty-bar-chart");
                } else {
                    barChart.getStyleClass().add("bar-chart-with-data");
                }

                // force the chart to lay out again with the new data
                barChart.resize(barChart.getMaxWidth(), barChart.getMaxHeight());
                barChart.layout();

                // Top-transaction tables take the loaded currency for their column headers.
                incomingFunds.updateTableHeader(barChartData.getCurrency());
                outgoingFunds.updateTableHeader(barChartData.getCurrency());
            }
        });

        // A failed overview load leaves the selectors usable and shows the error panel in row 1,
        // the same layout as a failed account load.
        overviewService.addEventHandler(WorkerStateEvent.WORKER_STATE_FAILED, new EventHandler<WorkerStateEvent>() {
            @Override
            public void handle(WorkerStateEvent event) {
                refreshLink.setDisable(false);
                refreshing = false;
                tileContentPane.getChildren().remove(progressContent);
                tileContentPane.add(accountListControl, 0, 0);
                tileContentPane.add(calendarControl, 1, 0);
                tileContentPane.add(errorLoadingData, 0, 1, 2, 1);
            }
        });
    }

    @FXML
    protected void refresh(ActionEvent event) {
        FXDashboardLogUtil.logUserMetadata("Refresh", "Dashboard - Thick client", "Account overview tile", "fetch data", null);

        refreshing = true;
        refreshLink.setDisable(true);
        tileContentPane.getChildren().remove(errorLoadingData);
        tileContentPane.getChildren().remove(barChart);
        tileContentPane.getChildren().remove(accountListControl);
        tileContentPane.getChildren().remove(calendarControl);
        tileContentPane.add(progressContent, 0, 0, 1, 1);
        // reset brings the service back to its ready state so it can start again after an earlier
        // run.
        accountService.reset();
        accountService.start();
    }

    @Override
    public void refresh() {
        if(refreshing) return;
        refresh(null);
    }

    private void initTileTooltip() {
        FXMLLoader loader = new FXMLLoader();
        // The tooltip layout comes from FXML on the classpath; if loading throws, only a warning
        // is logged and setup continues.
        loader.setLocation(getClass().getResource("/za/co/sb/core/client/dashboard/javafx/misc/accountOverviewTooltip.fxml"));
        try {
            tileTooltip = loader.load();
        } catch (IOException e) {
            LOG.warning("Error while running ConsolidatedBalancesTileController.initTileTooltip " + e.getMessage());
        }

        final Popup popup = new Popup();
        popup.getContent().addAll(tileTooltip);

        // On hover the popup is placed from the icon's screen bounds, 180 px left of and 25 px
        // below its top-left corner. The isShowing checks on enter and exit keep a repeated event
        // from logging or toggling twice.
        infoIcon.addEventHandler(MouseEvent.MOUSE_ENTERED_TARGET, new EventHandler<MouseEvent>() {
            @Override
            public void handle(MouseEvent event) {
                if (!popup.isShowing()) {
                    FXDashboardLogUtil.logUserMetadata("Info icon", "Dashboard - Thick client", "Account overview tile", "Show tile info tooltip", null);

                    Bounds bounds = ((Node) event.getSource()).getBoundsInLocal();
                    Bounds screenBounds = ((Node) event.getSource()).localToScreen(bounds);
                    popup.show((Node) event.getSource(), screenBounds.getMinX() - 180, screenBounds.getMinY() + 25);
                }
            }
        });
        infoIcon.addEventHandler(MouseEvent.MOUSE_EXITED_TARGET, new EventHandler<MouseEvent>() {
            @Override
            public void handle(MouseEvent event) {
                if (popup.isShowing()) {
                    FXDashboardLogUtil.logUserMetadata("Info icon", "Dashboard - Thick client", "Account overview tile", "Hide tile info tooltip", null);
                    popup.hide();
                }
            }
        });
    }

    private void initSelectAccounts() {
        // Builds the account picker popup: a header echoing the current account, fixed-width
        // column captions, and a table bound to accounts. Auto-hide closes it on any click
        // outside.
        final Popup popup = new Popup();
        final TableView<Account> table = new TableView();
        table.setPlaceholder(new Label(Internationalizer.getInstance().retrieveValue("INIdashboard.AccountOverview.NoAccounts")));
        VBox vbox = new VBox();
        vbox.getStyleClass().add("account-overview-accounts-container");
        TableColumn<Account, String> accNumber = new TableColumn("Acc number");
        TableColumn<Account, String> accName = new TableColumn("Acc name");
        TableColumn<Account, String> bicNumber = new TableColumn("BIC number");
        // PropertyValueFactory looks up each Account property by name, so the cells show number,
        // name and bic through the matching property or getter.
        accNumber.setCellValueFactory(new PropertyValueFactory("number"));
        accName.setCellValueFactory(new PropertyValueFactory("name"));
        bicNumber.setCellValueFactory(new PropertyValueFactory("bic"));
        table.getColumns().setAll(accNumber, accName, bicNumber);
        table.setColumnResizePolicy(TableView.CONSTRAINED_RESIZE_POLICY);
        table.getStyleClass().add("account-overview-accounts-table");
        accNumber.getStyleClass().add("account-overview-accounts-table-text");
        accName.getStyleClass().add("account-overview-accounts-table-text");
        bicNumber.getStyleClass().add("account-overview-accounts-table-text");

        // The binding shares the holder's list, so each account load refreshes the table's rows.
        table.itemsProperty().bind(accounts.accountsProperty());

        HBox tableHeader = new HBox();
        HBox selectedAccountHolder = new HBox();
        tableHeader.getStyleClass().add("account-overview-accounts-table-header");
        selectedAccountHolder.getStyleClass().add("account-overview-accounts-table-selected");
        selectedAccNumber = new Label();
        selectedAccName = new Label();
        Label accNumberLabel = new Label(Internationalizer.getInstance().retrieveValue("INIdashboard.AccountOverview.AccNumber"));
        Label accNameLabel = new Label(Internationalizer.getInstance().retrieveValue("INIdashboard.AccountOverview.AccName"));
        Label bicNumberLabel = new Label(Internationalizer.getInstance().retrieveValue("INIdashboard.AccountOverview.BIC"));

        // Fixed caption widths of 103, 100 and 80 px keep the custom header in line with the table
        // columns below it.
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
        // The popup is a separate window outside the tile's scene, so the stylesheet is attached
        // to its content directly.
        vbox.getStylesheets().add("/stylesFx.css");

        popup.getContent().add(vbox);
        popup.setAutoHide(true);

        accountListControl.addEventHandler(MouseEvent.MOUSE_CLICKED, new EventHandler<MouseEvent>() {
            @Override
            public void handle(MouseEvent event) {
                FXDashboardLogUtil.logUserMetadata("Click", "Dashboard - Thick client", "Account overview tile", "Open select accounts pane", null);

                Bounds bounds = accountListControl.getBoundsInLocal();
                Bounds screenBounds = accountListControl.localToScreen(bounds);
                // Opens the picker directly under the control: same left edge, top at the
                // control's bottom (minY plus height). Focus moves to the table so keyboard
                // selection works at once.
                popup.show(accountListControl, screenBounds.getMinX(), screenBounds.getMinY() + screenBounds.getHeight());
                table.requestFocus();
            }
        });

        table.getSelectionModel().selectedItemProperty().addListener(new ChangeListener<Account>() {
            @Override
            public void changed(ObservableValue<? extends Account> obs, Account oldValue, Account newValue) {
                // A cleared selection (null) is ignored, so only a real pick updates the account
                // and starts a reload.
                if (table.getSelectionModel().getSelectedItem() != null) {
                    FXDashboardLogUtil.logUserMetadata("Select", "Dashboard - Thick client", "Account overview tile", "Select account", null);

                    selectedAccount = table.getSelectionModel().getSelectedItem();
                    selectedAccNumber.setText(selectedAccount.getNumber());
                    selectedAccName.setText(selectedAccount.getName());
                    accountOverviewSelectedAccount.setText(selectedAccount.getNumber() + " " + selectedAccount.getName());

                    popup.hide();
                    // The popup is hidden before the reload. If a load is already running,
                    // refresh() skips and the new pick is stored for the next refresh.
                    refresh();
                }
            }
        });
    }

    private void initBarChart() {
        // One series with four points, one bar each. Each point's bar height is bound to a
        // barChartData amount, so every load moves the bars without rebuilding the series. Each
        // node listener fires once the chart creates that point's bar node and then hangs caption
        // and amount texts on it.
        XYChart.Series<String, BigDecimal> series1 = new XYChart.Series<String, BigDecimal>();

        final XYChart.Data<String, BigDecimal> openingBalance = new XYChart.Data("openingBalance", barChartData.getOpeningBalanceAmount());
        openingBalance.YValueProperty().bind(barChartData.openingBalanceAmountProperty());
        openingBalance.nodeProperty().addListener(new ChangeListener<Node>() {
            @Override
            public void changed(ObservableValue<? extends Node> ov, Node oldNode, Node node) {
                if (node != null) {
                    addLabelForData(openingBalance, Internationalizer.getInstance().retrieveValue("INIdashboard.AccountOverview.OpeningBalance"));
                    addAmounForData(openingBalance, barChartData.currencyProperty(), barChartData.openingBalanceProperty());
                }
            }
        });
        final XYChart.Data<String, BigDecimal> incomingFunds = new XYChart.Data("incomingFunds", barChartData.getIncomingFundsAmount());
        incomingFunds.YValueProperty().bind(barChartData.incomingFundsAmountProperty());
        incomingFunds.nodeProperty().addListener(new ChangeListener<Node>() {
            @Override
            public void changed(ObservableValue<? extends Node> ov, Node oldNode, Node node) {
                if (node != null) {
                    // The funds link text is created here, when the bar node appears, and the
                    // overview success handler rewrites it later with the loaded count.
                    incomingFundsLink = new Text();
                    incomingFundsLink.setText(Internationalizer.getInstance().retrieveValue("INIdashboard.AccountOverview.IncomingFunds") + " (" + barChartData.getIncomingFundsNumber() + ")");
                    displayHyperlinkForData(incomingFunds, incomingFundsLink);
                    addAmounForData(incomingFunds, barChartData.currencyProperty(), barChartData.incomingFundsProperty());
                }
            }
        });
        final XYChart.Data<String, BigDecimal> outgoingFunds = new XYChart.Data("outgoingFunds", barChartData.getOutgoingFundsAmount());
        outgoingFunds.YValueProperty().bind(barChartData.outgoingFundsAmountProperty());
        outgoingFunds.nodeProperty().addListener(new ChangeListener<Node>() {
            @Override
            public void changed(ObservableValue<? extends Node> ov, Node oldNode, Node node) {
                if (node != null) {
                    outgoingFundsLink = new Text();
                    outgoingFundsLink.setText(Internationalizer.getInstance().retrieveValue("INIdashboard.AccountOverview.OutFunds") + " (" + barChartData.getOutgoingFundsNumber() + ")");
                    displayHyperlinkForData(outgoingFunds, outgoingFundsLink);
                    addAmounForData(outgoingFunds, barChartData.currencyProperty(), barChartData.outgoingFundsProperty());
                }
            }
        });
        final XYChart.Data<String, BigDecimal> closingBalance = new XYChart.Data("closingBalance", barChartData.getClosingBalanceAmount(), barChartData.getClosingBalanceAmount());
        closingBalance.YValueProperty().bind(barChartData.closingBalanceAmountProperty());
        closingBalance.nodeProperty().addListener(new ChangeListener<Node>() {
            @Override
            public void changed(ObservableValue<? extends Node> ov, Node oldNode, Node node) {
                if (node != null) {
                    // The returned caption is kept in barChartText; it starts as the
                    // interim-balance text until a load picks the right one.
                    barChartText = addLabelForData(closingBalance, Internationalizer.getInstance().retrieveValue("INIdashboard.AccountOverview.InterimBalance"));
                    addAmounForData(closingBalance, barChartData.currencyProperty(), barChartData.closingBalanceProperty());
                }
            }
        });

        // Points are added in this order, which sets the left-to-right order of the bars.
        series1.getData().add(openingBalance);
        series1.getData().add(incomingFunds);
        series1.getData().add(outgoingFunds);
        series1.getData().add(closingBalance);
        barChart.getData().add(series1);
    }

    /**
     * Truncates a date to midnight in the default time zone, so compareTo on two results compares
     * calendar days only. Example: 14:30 and 09:00 on the same day both become 00:00 and compare
     * equal.
     */
    private Calendar getCalendar(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, calendar.getActualMinimum(Calendar.HOUR_OF_DAY));
        calendar.set(Calendar.MINUTE, calendar.getActualMinimum(Calendar.MINUTE));
        calendar.set(Calendar.SECOND, calendar.getActualMinimum(Calendar.SECOND));
        calendar.set(Calendar.MILLISECOND, calendar.getActualMinimum(Calendar.MILLISECOND));
        return calendar;
    }

    /**
     * Adds a caption text above a bar node. The text joins the node's parent group once the node
     * is attached and follows the node's bounds whenever they change. Returns the text so callers
     * can change it later.
     */
    private Text addLabelForData(final XYChart.Data<String, BigDecimal> data, String text) {
        Node node = data.getNode();

        final Text dataText = new Text(text);
        dataText.getStyleClass().add("label-text");

        // The bar's parent is cast to Group, the chart's plot content, so the caption sits in the
        // same coordinate space as the bar.
        node.parentProperty().addListener(new ChangeListener<Parent>() {
            @Override
            public void changed(ObservableValue<? extends Parent> ov, Parent oldParent, Parent parent) {
                if (parent != null) {
                    Group parentGroup = (Group) parent;
                    parentGroup.getChildren().add(dataText);
                }
            }
        });

        node.boundsInParentProperty().addListener(new ChangeListener<Bounds>() {
            @Override
            public void changed(ObservableValue<? extends Bounds> ov, Bounds oldBounds, Bounds bounds) {
                // Centers the text over the bar: minX plus half the bar width minus half the text
                // width. Example: minX 100, width 40 and text width 60 give 100 + 20 - 30 = 90. Y
                // lifts it 1.6 text heights above the bar top, clear of the amount line.
                dataText.setLayoutX(Math.round(bounds.getMinX() + bounds.getWidth() / 2 - dataText.prefWidth(-1) / 2));
                dataText.setLayoutY(Math.round(bounds.getMinY() - dataText.prefHeight(-1) * 1.6));
            }
        });

        return dataText;
    }

    /**
     * Adds a bound "currency amount" line above a bar. The three texts are bound to barChartData
     * properties, so later loads update them without new nodes.
     */
    private void addAmounForData(final XYChart.Data<String, BigDecimal> data, final StringProperty currencyProperty, final StringProperty amountProperty) {
        Node node = data.getNode();

        final Text currency = new Text();
        currency.textProperty().bind(currencyProperty);
        currency.getStyleClass().add("currency-text");
        final Text spacer = new Text(" ");
        spacer.getStyleClass().add("currency-text");
        final Text amount = new Text();
        amount.textProperty().bind(amountProperty);
        amount.getStyleClass().add("amount-text");
        final TextFlow dataText = new TextFlow();
        dataText.getChildren().addAll(currency, spacer, amount);

        node.parentProperty().addListener(new ChangeListener<Parent>() {
            @Override
            public void changed(ObservableValue<? extends Parent> ov, Parent oldParent, Parent parent) {
                if (parent != null) {
                    Group parentGroup = (Group) parent;
                    parentGroup.getChildren().add(dataText);
                }
            }
        });

        node.boundsInParentProperty().addListener(new ChangeListener<Bounds>() {
            @Override
            public void changed(ObservableValue<? extends Bounds> ov, Bounds oldBounds, Bounds bounds) {
                // Centers on the summed widths of currency, space and amount. Y is 1.2 amount
                // heights above the bar top, so with 15 px texts the amount sits 18 px up and a
                // caption 24 px up.
                dataText.setLayoutX(Math.round(bounds.getMinX() + bounds.getWidth() / 2 - (currency.prefWidth(-1) + spacer.prefWidth(-1) + amount.prefWidth(-1)) / 2));
                dataText.setLayoutY(Math.round(bounds.getMinY() - amount.prefHeight(-1) * 1.2));
            }
        });
    }

    /**
     * Same placement as addLabelForData, but for an existing Text given the hyperlink style, so
     * initPopUps can attach click handlers to it.
     */
    private void displayHyperlinkForData(final XYChart.Data<String, BigDecimal> data, final Text dataText) {
        Node node = data.getNode();

        dataText.getStyleClass().add("hyperlink-text");

        node.parentProperty().addListener(new ChangeListener<Parent>() {
            @Override
            public void changed(ObservableValue<? extends Parent> ov, Parent oldParent, Parent parent) {
                if (parent != null) {
                    Group parentGroup = (Group) parent;
                    parentGroup.getChildren().add(dataText);
                }
            }
        });

        node.boundsInParentProperty().addListener(new ChangeListener<Bounds>() {
            @Override
            public void changed(ObservableValue<? extends Bounds> ov, Bounds oldBounds, Bounds bounds) {
                dataText.setLayoutX(Math.round(bounds.getMinX() + bounds.getWidth() / 2 - dataText.prefWidth(-1) / 2));
                dataText.setLayoutY(Math.round(bounds.getMinY() - dataText.prefHeight(-1) * 1.6));
            }
        });
    }

    /**
     * Sets up the date-range dialog in a shared auto-hide popup. The four close and confirm
     * handlers only log and hide. The two date listeners apply the new range and reload.
     */
    private void initCalendar() {
        calendarDialog = new CalendarDialog(false);
        calendarDialog.setCalendarTitle(Internationalizer.getInstance().retrieveValue("INIdashboard.AccountOverview.Calendar.Tile"));

        final Popup popup = new Popup();
        popup.setAutoHide(true);
        calendarDialog.setConfirmCustomActionHandler(new EventHandler<MouseEvent>() {
            @Override
            public void handle(MouseEvent event) {
                calendarDialog.confirmCustom();
                FXDashboardLogUtil.logUserMetadata("Click", "Dashboard - Thick client", "Account overview tile", "Close calendar with selected date range", null);
                popup.hide();
            }
        });

        calendarDialog.setCloseCustomActionHandler(new EventHandler<MouseEvent>() {
            @Override
            public void handle(MouseEvent event) {
                FXDashboardLogUtil.logUserMetadata("Click", "Dashboard - Thick client", "Account overview tile", "Close calendar", null);
                popup.hide();
            }
        });

        calendarDialog.setConfirmActionHandler(new EventHandler<MouseEvent>() {
            @Override
            public void handle(MouseEvent event) {
                FXDashboardLogUtil.logUserMetadata("Click", "Dashboard - Thick client", "Account overview tile", "Close calendar and select single date", null);
                popup.hide();
            }
        });

        calendarDialog.setCloseActionHandler(new EventHandler<MouseEvent>() {
            @Override
            public void handle(MouseEvent event) {
                FXDashboardLogUtil.logUserMetadata("Click", "Dashboard - Thick client", "Account overview tile", "Close calendar", null);
                popup.hide();
            }
        });

        // A custom range is confirmed, shown on the label, copied into barChartData and then
        // loaded; the copy has to come before refresh so the load uses the new range.
        calendarDialog.registerGetDatesCustomListener(new EventHandler<MouseEvent>() {
            @Override
            public void handle(MouseEvent event) {
                calendarDialog.confirmCustom();
                setDateRangeText();
                barChartData.setFromDate(calendarDialog.getDateFrom());
                barChartData.setToDate(calendarDialog.getDateTo());
                refresh();
            }
        });

        // Same as the custom range path but uses the dialog's plain confirm for the single-date
        // choice.
        calendarDialog.registerGetDatesTodayListener(new EventHandler<MouseEvent>() {
            @Override
            public void handle(MouseEvent event) {
                calendarDialog.confirm();
                setDateRangeText();
                barChartData.setFromDate(calendarDialog.getDateFrom());
                barChartData.setToDate(calendarDialog.getDateTo());
                refresh();
            }
        });

        calendarControl.addEventHandler(MouseEvent.MOUSE_CLICKED, new EventHandler<MouseEvent>() {
            @Override
            public void handle(MouseEvent event) {
                FXDashboardLogUtil.logUserMetadata("Click", "Dashboard - Thick client", "Account overview tile", "Open calendar", null);

                // setAll puts the dialog back as the popup's only content on each open, then shows
                // it under the control like the account picker.
                popup.getContent().setAll(calendarDialog);
                Bounds bounds = calendarControl.getBoundsInLocal();
                Bounds screenBounds = calendarControl.localToScreen(bounds);
                popup.show(calendarControl, screenBounds.getMinX(), screenBounds.getMinY() + screenBounds.getHeight());
            }
        });
    }

    /**
     * Wires both funds links to one shared auto-hide popup. setAll swaps its content, so only one
     * top-transactions pane shows at a time, placed 30 px right of and 15 px below the tile's
     * top-left corner.
     */
    private void initPopUps() {
        final Popup popup = new Popup();
        popup.setAutoHide(true);

        incomingFunds.setSubTitle(Internationalizer.getInstance().retrieveValue("INIdashboard.AccountOverview.Popup.Top5Inc"));
        // Items are bound to the loaded top-transaction list, so the pane shows the latest
        // overview without copying.
        incomingFunds.itemsProperty().bind(barChartData.incomingFundsListProperty());
        incomingFunds.setCloseActionHandler(new EventHandler<MouseEvent>() {
            @Override
            public void handle(MouseEvent event) {
                FXDashboardLogUtil.logUserMetadata("Click", "Dashboard - Thick client", "Account overview tile", "Close incoming funds chart", null);

                popup.hide();
            }
        });
        incomingFundsLink.addEventHandler(MouseEvent.MOUSE_CLICKED, new EventHandler<MouseEvent>() {
            @Override
            public void handle(MouseEvent event) {
                popup.getContent().setAll(incomingFunds);
                Bounds bounds = tile.getBoundsInLocal();
                Bounds screenBounds = tile.localToScreen(bounds);

                FXDashboardLogUtil.logUserMetadata("Click", "Dashboard - Thick client", "Account overview tile", "Open incoming funds chart", null);

                popup.show(tile, screenBounds.getMinX() + 30, screenBounds.getMinY() + 15);
            }
        });

        outgoingFunds.setSubTitle(Internationalizer.getInstance().retrieveValue("INIdashboard.AccountOverview.Popup.Top5Out"));
        outgoingFunds.itemsProperty().bind(barChartData.outgoingFundsListProperty());
        outgoingFunds.setCloseActionHandler(new EventHandler<MouseEvent>() {
            @Override
            public void handle(MouseEvent event) {
                FXDashboardLogUtil.logUserMetadata("Click", "Dashboard - Thick client", "Account overview tile", "Close outgoing funds chart", null);

                popup.hide();
            }
        });
        outgoingFundsLink.addEventHandler(MouseEvent.MOUSE_CLICKED, new EventHandler<MouseEvent>() {
            @Override
            public void handle(MouseEvent event) {
                popup.getContent().setAll(outgoingFunds);
                Bounds bounds = tile.getBoundsInLocal();
                Bounds screenBounds = tile.localToScreen(bounds);

                FXDashboardLogUtil.logUserMetadata("Click", "Dashboard - Thick client", "Account overview tile", "Open outgoing funds chart", null);

                popup.show(tile, screenBounds.getMinX() + 30, screenBounds.getMinY() + 15);
            }
        });
    }

    /**
     * Both statement permissions are needed; missing either one hides the tile.
     */
    private boolean applyFAPs(){
        return AccessPermissionsSingleton.getInstance().hasPermission("StatementsMovementView") &&
                AccessPermissionsSingleton.getInstance().hasPermission("StatementsAccountBalanceView");
    }

    /**
     * Formats the dialog's chosen dates as day/month/year joined by " - " for the calendar label.
     */
    private void setDateRangeText() {
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        String strDateFrom = sdf.format(calendarDialog.getDateFrom());
        String strDateTo = sdf.format(calendarDialog.getDateTo());
        accountOverviewCalendar.setText(strDateFrom + " - " + strDateTo);
    }

    /**
     * Builds the default range text from today's start (00:00:00) and end (23:59:59). Both format
     * to the same day, so the text shows today twice. It also sets the label itself and returns
     * the same string.
     */
    private String setDefaultRangeText() {
        java.util.Calendar calendar = java.util.Calendar.getInstance();
        calendar.setTime(new Date());
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        Date fromDate = calendar.getTime();

        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        Date toDate = calendar.getTime();

        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        String dateFrom = sdf.format(fromDate);
        String dateTo = sdf.format(toDate);
        accountOverviewCalendar.setText(dateFrom + " - " + dateTo);
        return dateFrom + " - " + dateTo;
    }

    @FXML
    public void accountOverviewTransition() {
        // Runs on the Swing event thread through invokeLater and asks the flow controller to open
        // the account balances view.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                FXDashboardLogUtil.logUserMetadata("Click", "Dashboard - Thick client", "Account overview tile", "Open account details", null);

                FlowFactory.getInstance().getFlowController().fireAction("ViewAccountBalances");
            }
        });
    }

    @Override
    public void setDashboardItems(List<DashboardItemProvider> providers) {
        accountService.setItemProviders(providers);
        overviewService.setItemProviders(providers);
    }
}
