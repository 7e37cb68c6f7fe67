/*
 * Runs one dashboard tile that shows consolidated balances as a total, a table of at most five
 * balances, and a map of country labels with hover popups and click-through actions. initialize
 * wires the balance-type dropdown, the table, the info tooltip, the map and the handlers on the
 * background service. A load starts from refresh, the dropdown listener or reloadData, and each of
 * these reaches refreshDropdown. refreshDropdown shows the progress content, disables the
 * controls, and resets and restarts the service. On success the table and map are put back in the
 * grid, then filled from the shared properties, and the controls are re-enabled; on failure an
 * error panel replaces them. The fields refreshing and doOnChangeRefreshFlag hold state across
 * these calls and decide whether a new load may start. setDashboardItems must supply the provider
 * that map clicks pass their parameters to.
 */
package za.co.sb.core.client.dashboard.javafx.tiles;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.logging.Logger;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.concurrent.WorkerStateEvent;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.geometry.Bounds;
import javafx.scene.Node;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Hyperlink;
import javafx.scene.control.Label;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.stage.Popup;
import javafx.util.Callback;

import javax.swing.SwingUtilities;

import za.co.sb.core.client.authentication.AccessPermissionsSingleton;
import za.co.sb.core.client.components.navigation.AbstractFxDashboardItemProvider;
import za.co.sb.core.client.components.navigation.DashboardItemProvider;
import za.co.sb.core.client.components.navigation.FlowFactory;
import za.co.sb.core.client.dashboard.javafx.tiles.model.BalanceConverter;
import za.co.sb.core.client.dashboard.javafx.tiles.model.BalanceType;
import za.co.sb.core.client.dashboard.javafx.tiles.model.ConsolidatedBalancesEntry;
import za.co.sb.core.client.dashboard.javafx.tiles.model.ConsolidatedBalancesProperties;
import za.co.sb.core.client.dashboard.javafx.tiles.model.Money;
import za.co.sb.core.client.dashboard.javafx.tiles.service.ConsolidateBalancesService;
import za.co.sb.core.client.internationalizer.Internationalizer;
import za.co.sb.core.client.logging.factory.LoggerFactory;
import za.co.sb.core.client.utils.FXDashboardLogUtil;
import za.co.sb.core.client.utils.country.CountryDetails;
import za.co.sb.core.client.utils.timezone.DateConverter2;
import za.co.sb.core.client.utils.timezone.SBDateFormats;
import za.co.sb.core.client.utils.timezone.SBTimeZones;

/**
 * Controller bound to the tile's FXML. All of its handlers touch JavaFX nodes, so they rely on the
 * service raising its state events on the FX thread, as JavaFX services do.
 */
public class ConsolidatedBalancesTileController extends AbstractTileController {
    
    /**
     * Used only to record a failure to load the tooltip FXML.
     */
    private static final Logger LOG = LoggerFactory.getLoggerComponent().getLogger(ConsolidatedBalancesTileController.class.getName());

    /**
     * Flow action fired by every map-label click, with the country parameters set on the provider
     * just before it is fired.
     */
    private static final String ACTION_VIEWCONSOLIDATEDBALANCES = "ViewConsolidatedBalancesForCountry";
    /**
     * Key in the action parameter map for the currency code of the clicked country.
     */
    private static final String PARAM_CURRENCY = "CurrencyFromDashboard";
    /**
     * Key for the two-letter country code of the clicked label.
     */
    private static final String PARAM_COUNTRY = "CountryFromDashboard";
    /**
     * Key for the balance code currently selected in the dropdown, one of CLOSING_BALANCE or
     * INTRADAY_BALANCE.
     */
    private static final String PARAM_BALANCETYPE = "BalanceTypeFromDashboard";

    /**
     * Prefixes for user-metadata log messages; the label's own text is appended to name the
     * country.
     */
    private static final String MSG_CLICKMAPPOINT = "Click on map point: ";
    private static final String MSG_HIDEMAPPOINT = "Hide map point info: ";
    private static final String MSG_SHOWMAPPOINT = "Show map point info: ";

    /**
     * Balance codes carried by the two dropdown items and stored in properties as the selected
     * balance type.
     */
    public static final String CLOSING_BALANCE = "closingbalance";
    public static final String INTRADAY_BALANCE = "intradaybalance";

    /**
     * When false, the next dropdown selection change stores the balance type without starting a
     * load, and the listener then sets the flag back to true. refresh sets it false, and
     * refreshCompleted and partiallyComplete set it true when a load ends.
     */
    private boolean doOnChangeRefreshFlag = true;

    /**
     * Shared between the controller and the service, which gets it in its constructor. The
     * controller writes the balance type into it and, after a successful load, reads totals,
     * per-country entries and the balance list from it.
     */
    private ConsolidatedBalancesProperties properties = new ConsolidatedBalancesProperties();

    /**
     * Background loader. reset and start are called from refreshDropdown, and its success,
     * schedule and failure events drive every layout change after a load.
     */
    private ConsolidateBalancesService service = new ConsolidateBalancesService(properties);

    /**
     * Root tile node; its user visibility depends on the permission check in initialize.
     */
    @FXML
    private Tile tile;
    /**
     * Title link whose text comes from the internationalizer.
     */
    @FXML
    private Hyperlink tileTitle;
    /**
     * Grid that holds, in turn, the progress content, the table with the map, or the error panel.
     * The handlers and refreshDropdown add and remove children here.
     */
    @FXML
    private GridPane tileContentPane;
    /**
     * Disabled while a load runs and enabled again on success or failure.
     */
    @FXML
    private Hyperlink refreshLink;
    /**
     * Shows the empty-update text at start and the time of the last successful load afterwards.
     */
    @FXML
    private Label lastUpdated;
    @FXML
    protected VBox progressContent;// Progress Indicator
    private GridPane tileTooltip; // Information tooltip
    
    /**
     * Grid holding the balance table. It moves in and out of tileContentPane at column 0, row 1.
     */
    @FXML
    private GridPane table;
    
    /**
     * Hovering this icon shows the tooltip popup built in initTileTooltip.
     */
    @FXML
    private Hyperlink infoIcon;
    
    // Error loading data message
    @FXML
    protected VBox errorLoadingData;
    
    // Table view section
    @FXML
    protected TableView<ConsolidatedBalancesEntry> consolidatedBalancesTable;
    /**
     * Column bound to the entry's country property.
     */
    @FXML
    protected TableColumn<ConsolidatedBalancesEntry, String> countryCode;
    /**
     * Column showing the entry's base amount through the shared money cell factory.
     */
    @FXML
    protected TableColumn<ConsolidatedBalancesEntry, Money> baseCustomerCurrency;
    /**
     * Column showing the entry's in-country amount through the same money cell factory.
     */
    @FXML
    protected TableColumn<ConsolidatedBalancesEntry, Money> baseCountryCurrency;
    /**
     * Heading over the table, set from the TopBalances text key.
     */
    @FXML
    protected Label consolidatedBalancesTableLabel;

    // Total balance section
    @FXML
    protected ComboBox<BalanceType> consolidatedBalancesBalanceDropdown;
    /**
     * Total currency taken from properties after each successful load.
     */
    @FXML
    protected Label consolidatedBalanceCurrencyLabel;
    /**
     * Total amount taken from properties after each successful load.
     */
    @FXML
    protected Label consolidatedBalanceAmountLabel;
    /**
     * Box holding the total and the dropdown. It is hidden during loads and after failures, and
     * shown on success.
     */
    @FXML
    protected HBox totalBalanceHBox;
    
    // Map and labels section
    @FXML
    private StackPane mapContainer;
    /**
     * Each country label below is shown only when properties holds an entry for that country.
     * Hovering a label opens the shared popup and pressing it fires the country action.
     */
    @FXML
    private Label ghanaLabel;
    /**
     * Map label for Nigeria (NG).
     */
    @FXML
    private Label nigeriaLabel;
    /**
     * Map label for South Sudan (SS).
     */
    @FXML
    private Label southSudanLabel;
    /**
     * Map label for Uganda (UG).
     */
    @FXML
    private Label ugandaLabel;
    /**
     * Map label for Kenya (KE).
     */
    @FXML
    private Label kenyaLabel;
    /**
     * Map label for Tanzania (TZ).
     */
    @FXML
    private Label tanzaniaLabel;
    /**
     * Map label for Malawi (MW).
     */
    @FXML
    private Label malawiLabel;
    /**
     * Map label for Angola (AO).
     */
    @FXML
    private Label angolaLabel;
    /**
     * Map label for Zambia (ZM).
     */
    @FXML
    private Label zambiaLabel;
    /**
     * Map label for Mozambique (MZ).
     */
    @FXML
    private Label mozambiqueLabel;
    /**
     * Map label for Zimbabwe (ZW).
     */
    @FXML
    private Label zimbabweLabel;
    /**
     * Map label for Namibia (NA).
     */
    @FXML
    private Label namibiaLabel;
    /**
     * Map label for Botswana (BW).
     */
    @FXML
    private Label botswanaLabel;
    /**
     * Map label for Mauritius (MU).
     */
    @FXML
    private Label mauritiusLabel;
    /**
     * Map label for Swaziland (SZ).
     */
    @FXML
    private Label swazilandLabel;
    /**
     * Map label for South Africa (ZA).
     */
    @FXML
    private Label southAfricaLabel;
    /**
     * Map label for Lesotho (LS).
     */
    @FXML
    private Label lesothoLabel;
    /**
     * Map label for Côte d'Ivoire (CI).
     */
    @FXML
    private Label cotedIvoireLabel;
    
    // Dashboard item provider for this tile
    private AbstractFxDashboardItemProvider consolidatedBalancesProvider;
    
    /**
     * True from a user or framework refresh, or a load started from the dropdown listener, until
     * the service succeeds or fails, and refresh() returns early while it is set.
     */
    private boolean refreshing;
    
    // Error loading data label
    @FXML
    private Label errorLoadingLabel;
    // Error loading data try again link
    @FXML
    private Hyperlink errorLoadingTryAgain;

    /**
     * Runs once after FXML injection. It sets texts and dropdown items, then registers the
     * selection listener, sets visibility and the disabled state, and builds the table, tooltip
     * and map. The service handlers are registered last. No load starts here, so data arrives only
     * when refresh or reloadData is called.
     */
    public void initialize(URL location, ResourceBundle resources) {
        // The list order makes closing balance the first item, and therefore the default
        // selection.
        List<BalanceType> list = new ArrayList<BalanceType>();
        list.add(new BalanceType(CLOSING_BALANCE,
                Internationalizer.getInstance().retrieveValue("INIdashboard.ConsolidatedBalanceTile.ClosingBalance")));
        list.add(new BalanceType(INTRADAY_BALANCE,
                Internationalizer.getInstance().retrieveValue("INIdashboard.ConsolidatedBalanceTile.InterimBalance")));

        // Texts for the error panel shown by the failure handler.
        errorLoadingLabel.setText(Internationalizer.getInstance().retrieveValue("INIdashboard.Common.ErrorLoadingData"));
        errorLoadingTryAgain.setText(Internationalizer.getInstance().retrieveValue("INIdashboard.Common.TryAgain"));
        consolidatedBalancesTableLabel.setText(Internationalizer.getInstance().retrieveValue("INIdashboard.ConsolidatedBalanceTile.TopBalances"));

        // The converter turns each BalanceType into display text for the combo box.
        consolidatedBalancesBalanceDropdown.setItems(FXCollections.observableList(list));
        consolidatedBalancesBalanceDropdown.setConverter(new BalanceConverter());
        // Selecting before the listener is added means this first selection starts no load.
        consolidatedBalancesBalanceDropdown.getSelectionModel().selectFirst();
        // Seeds properties with the default code, CLOSING_BALANCE, so the first load asks for
        // closing balances.
        properties.setBalanceType(consolidatedBalancesBalanceDropdown.getSelectionModel().getSelectedItem().getBalanceCode());
        
        // Refresh the data when the balance type changes
        consolidatedBalancesBalanceDropdown.getSelectionModel().selectedItemProperty().addListener(new ChangeListener<BalanceType>() {
            @Override
            public void changed(ObservableValue<? extends BalanceType> observable, BalanceType oldValue, BalanceType newValue) {
                // Logged for every selection change that reaches the listener, whether or not a
                // load follows.
                FXDashboardLogUtil.logUserMetadata("Select", "Dashboard - Thick client", "Consolidated balances tile", "Select balance type", null);
                // Stored before the flag check, so properties always match the dropdown even when
                // the load is skipped.
                properties.setBalanceType(newValue.getBalanceCode());
                // A user change after a finished load finds the flag true and reloads. A change
                // while refresh's load is pending finds it false and only stores the code.
                if (doOnChangeRefreshFlag) {
                    // Marks the load as running, so a framework refresh() meanwhile is skipped.
                    refreshing = true;
                    refreshDropdown();
                }
                // The skip lasts for one change only; the next change will start a load.
                doOnChangeRefreshFlag = true;
            }
        });

        // Tile visibility
        if (hasFAPs()) {
            // Visible only when the user holds both permissions checked in hasFAPs. The rest of
            // the setup still runs for a hidden tile.
            tile.setUserVisible(true);
        } else {
            // A hidden tile keeps all its wiring, so a later refresh still loads data.
            tile.setUserVisible(false);
        }

        // Disable elements that must not be enabled initially
        doDisableElements();

        // update the date retrieved on the UI
        lastUpdated.setText(Internationalizer.getInstance().retrieveValue("INIdashboard.Common.LastUpdateEmpty"));
        // The title text stays fixed for the life of the tile.
        tileTitle.setText(Internationalizer.getInstance().retrieveValue("INIdashboard.ConsolidatedBalanceTile.Title"));
        
        // These run after the dropdown is set up, because the map handlers read the selected item
        // when they fire.
        initConsolidatedBalancesTable();
        // Builds the info tooltip popup and its hover handlers.
        initTileTooltip();
        // Builds the shared country popup and all handlers for the country labels.
        initMap();
        
        // Replace the progress indicator with the content or the error message when the service finishes
        service.addEventHandler(WorkerStateEvent.WORKER_STATE_SUCCEEDED, new EventHandler<WorkerStateEvent>() {
            @Override
            public void handle(WorkerStateEvent arg0) {
                // The table goes to column 0, row 1. The map goes to column 1, row 0 and spans one
                // column and two rows, so it sits beside both the total row and the table.
                // refreshDropdown has already removed both nodes, so each is added only once.
                tileContentPane.getChildren().remove(progressContent);
                tileContentPane.add(table, 0, 1);
                tileContentPane.add(mapContainer, 1, 0, 1, 2);
            }

        });
        // Failure path. It clears the grid of progress, table and map, and shows the error panel
        // instead.
        service.addEventHandler(WorkerStateEvent.WORKER_STATE_FAILED, new EventHandler<WorkerStateEvent>() {
            @Override
            public void handle(WorkerStateEvent arg0) {
                tileContentPane.getChildren().remove(progressContent);
                tileContentPane.getChildren().remove(table);
                tileContentPane.getChildren().remove(mapContainer);
                // Hides the total box so that no stale total shows beside the error.
                totalBalanceHBox.setVisible(false);
                // The error panel spans both columns of row 1, the same area the progress content
                // used.
                tileContentPane.add(errorLoadingData, 0, 1, 2, 1);
            }
        });
        // Added to the same succeeded event as the layout handler above. It fills labels, table
        // and map visibility from properties and re-enables the controls.
        registerRefreshCompleteListener(new EventHandler<WorkerStateEvent>() {
            @Override
            public void handle(WorkerStateEvent arg0) {
                // Clearing the flag lets the next framework refresh() start a load again.
                refreshing = false;
                refreshCompleted();
            }
        });
        // Runs when the service is scheduled, so the controls are disabled for any start of the
        // service, including starts made by other code through getService.
        registerRefreshStartListener(new EventHandler<WorkerStateEvent>() {
            @Override
            public void handle(WorkerStateEvent arg0) {
                doDisableElements();
            }
        });
        // After a failure only the refresh link and dropdown are re-enabled. The total box stays
        // hidden and lastUpdated keeps its earlier text.
        registerRefreshFailedListener(new EventHandler<WorkerStateEvent>() {
            @Override
            public void handle(WorkerStateEvent arg0) {
                // Without this reset, every later framework refresh() would return early for good.
                refreshing = false;
                partiallyComplete();
            }
        });
    }
    
    /** Starts a refresh of the tile data. */
    @FXML
    protected void refresh(ActionEvent event) {
        // Logged on each refresh, whether started by the user link, by reloadData or by the
        // framework through refresh().
        FXDashboardLogUtil.logUserMetadata("Refresh", "Dashboard - Thick client", "Consolidated balances tile", "Fetch data", null);
        // Marked before the service starts, so a framework refresh() arriving meanwhile is
        // skipped.
        refreshing = true;
        // Suppresses a load from a selection change before this load ends. refreshCompleted or
        // partiallyComplete sets the flag true again.
        doOnChangeRefreshFlag = false;
        refreshDropdown();
    }
    
    /** Change the grid layout when the balance type is changed and launch getting data */
    private void refreshDropdown() {
        // All three possible contents are removed first because a node may appear only once among
        // a parent's children, and GridPane.add appends without checking.
        tileContentPane.getChildren().remove(table);
        tileContentPane.getChildren().remove(mapContainer);
        tileContentPane.getChildren().remove(errorLoadingData);
        // The progress content covers both columns of row 1 while loading.
        tileContentPane.add(progressContent, 0, 1, 2, 1);

        // Disables the controls at once, before the scheduled event fires again, so the user
        // cannot start a second load in between.
        doDisableElements();
        // A JavaFX Service can only be started from the READY state, so reset is needed after a
        // previous success or failure. On a running service reset throws, which the refreshing
        // guard in refresh() prevents for framework calls.
        getService().reset();
        // Runs the load in the background. The result arrives through the succeeded or failed
        // handlers registered in initialize.
        getService().start();
    }
    
    @Override
    public void refresh() {
        // Skips the request while a load runs, so a second start cannot reach reset on a running
        // service.
        if (refreshing) {
            // A framework call while refreshing is true returns here, and the pending load's
            // result stands.
            return;
        }
        // Goes through the same path as the user's refresh link, including logging and the flag
        // changes.
        refresh(null);
    }
    
    /**
     * Exposes the service to the registration helpers below and to refreshDropdown. Callers that
     * add handlers here see every later state change.
     */
    public ConsolidateBalancesService getService() {
        return service;
    }

    /**
     * Adds a handler for the service's SUCCEEDED event; several handlers can coexist.
     */
    public void registerRefreshCompleteListener(EventHandler<WorkerStateEvent> eventHandler) {
        getService().addEventHandler(WorkerStateEvent.WORKER_STATE_SUCCEEDED, eventHandler);
    }

    /**
     * The SCHEDULED event fires after start and before the background work runs.
     */
    public void registerRefreshStartListener(EventHandler<WorkerStateEvent> eventHandler) {
        getService().addEventHandler(WorkerStateEvent.WORKER_STATE_SCHEDULED, eventHandler);
    }

    /**
     * Adds a handler for the service's FAILED event, the counterpart of the success listener.
     */
    public void registerRefreshFailedListener(EventHandler<WorkerStateEvent> eventHandler) {
        getService().addEventHandler(WorkerStateEvent.WORKER_STATE_FAILED, eventHandler);
    }

    /** Disable specific elements before Refresh starts */
    private void doDisableElements() {
        // The refresh link is disabled along with the dropdown, so no user action can start a load
        // while one is pending.
        refreshLink.setDisable(true);
        // The total box is hidden during the load, so old totals are not shown next to the
        // progress content.
        totalBalanceHBox.setVisible(false);
        consolidatedBalancesBalanceDropdown.setDisable(true);
    }

    /** Enable specific elements */
    private void doEnableElements() {
        // Reverses doDisableElements and also makes the amount label visible, which
        // doDisableElements never touches.
        refreshLink.setDisable(false);
        totalBalanceHBox.setVisible(true);
        consolidatedBalanceAmountLabel.setVisible(true);
        consolidatedBalancesBalanceDropdown.setDisable(false);
    }

    /** This method process the result of a completed refresh and updates the GUI. */
    private void refreshCompleted() {
        // Runs before doEnableElements, so the total box becomes visible only once it holds the
        // new values.
        updateScreenComponents();

        // Enable elements that were disabled before the refresh
        doEnableElements();

        // Visual feedback
        String lastUpdatedString = DateConverter2.renderDateAsString(new Date(), SBDateFormats.SHORT, SBDateFormats.SHORT, SBTimeZones.USER);
        // The current time is formatted with the short date and short time formats in the user's
        // time zone. It is passed as the only argument of the LastUpdate message.
        lastUpdated.setText(Internationalizer.getInstance().retrieveValue("INIdashboard.Common.LastUpdate", new String[] {lastUpdatedString}));
        
        // Refresh again when the balance type changes
        doOnChangeRefreshFlag = true;
    }

    /**
     * Copies the loaded results from properties into the total labels, the map label visibility
     * and the table. It runs only from the success path.
     */
    private void updateScreenComponents() {
        // Total balance section
        consolidatedBalanceCurrencyLabel.setText(properties.getTotalCurrency());
        // The amount is used as provided by properties, with no formatting here.
        consolidatedBalanceAmountLabel.setText(properties.getTotalAmount());

        // Map labels: show only the countries that have a balance
        ghanaLabel.setVisible(properties.getEntry(CountryDetails.getInstance().getCountry("GH").getCountryName().split(",")[0]) != null);
        // Each lookup key is the part of the country's name before its first comma, so a name such
        // as "Name, Other" is looked up as "Name". A name without a comma is used whole. The same
        // key is built in the matching hover handler in initMap, so a label is visible exactly
        // when its hover can find an entry.
        nigeriaLabel.setVisible(properties.getEntry(CountryDetails.getInstance().getCountry("NG").getCountryName().split(",")[0]) != null);
        southSudanLabel.setVisible(properties.getEntry(CountryDetails.getInstance().getCountry("SS").getCountryName().split(",")[0]) != null);
        ugandaLabel.setVisible(properties.getEntry(CountryDetails.getInstance().getCountry("UG").getCountryName().split(",")[0]) != null);
        kenyaLabel.setVisible(properties.getEntry(CountryDetails.getInstance().getCountry("KE").getCountryName().split(",")[0]) != null);
        tanzaniaLabel.setVisible(properties.getEntry(CountryDetails.getInstance().getCountry("TZ").getCountryName().split(",")[0]) != null);
        malawiLabel.setVisible(properties.getEntry(CountryDetails.getInstance().getCountry("MW").getCountryName().split(",")[0]) != null);
        angolaLabel.setVisible(properties.getEntry(CountryDetails.getInstance().getCountry("AO").getCountryName().split(",")[0]) != null);
        zambiaLabel.setVisible(properties.getEntry(CountryDetails.getInstance().getCountry("ZM").getCountryName().split(",")[0]) != null);
        mozambiqueLabel.setVisible(properties.getEntry(CountryDetails.getInstance().getCountry("MZ").getCountryName().split(",")[0]) != null);
        zimbabweLabel.setVisible(properties.getEntry(CountryDetails.getInstance().getCountry("ZW").getCountryName().split(",")[0]) != null);
        namibiaLabel.setVisible(properties.getEntry(CountryDetails.getInstance().getCountry("NA").getCountryName().split(",")[0]) != null);
        botswanaLabel.setVisible(properties.getEntry(CountryDetails.getInstance().getCountry("BW").getCountryName().split(",")[0]) != null);
        mauritiusLabel.setVisible(properties.getEntry(CountryDetails.getInstance().getCountry("MU").getCountryName().split(",")[0]) != null);
        swazilandLabel.setVisible(properties.getEntry(CountryDetails.getInstance().getCountry("SZ").getCountryName().split(",")[0]) != null);
        southAfricaLabel.setVisible(properties.getEntry(CountryDetails.getInstance().getCountry("ZA").getCountryName().split(",")[0]) != null);
        lesothoLabel.setVisible(properties.getEntry(CountryDetails.getInstance().getCountry("LS").getCountryName().split(",")[0]) != null);
        // Côte d'Ivoire follows the same visibility rule as the other seventeen labels above.
        cotedIvoireLabel.setVisible(properties.getEntry(CountryDetails.getInstance().getCountry("CI").getCountryName().split(",")[0]) != null);

        // Table shows at most the first five balances
        consolidatedBalancesTable.getItems().clear();
        // Keeps the first min(size, 5) balances in list order. With 8 balances subList(0, 5) keeps
        // 5, with 3 it keeps all 3, and with none it gives an empty table. The clear empties the
        // previous item list before a new list built from those elements replaces it.
        consolidatedBalancesTable.setItems(FXCollections.observableArrayList(properties.getBalances().subList(0, properties.getBalances().size() > 5 ? 5 : properties.getBalances().size())));
    }
    
    /** Initialization of the map component */
    private void initMap() {
        // Tooltip background
        Popup popup = new Popup();

        // One popup with one set of labels serves all country labels. Each hover rewrites its
        // texts before showing it, and each exit hides it.
        BorderPane popupContent = new BorderPane();
        // The stylesheet is attached to the popup content because a Popup is not part of the
        // tile's scene and does not take its styles from there.
        popupContent.getStylesheets().add("/stylesFx.css");
        popupContent.getStyleClass().add("map-popup");
        popup.getContent().addAll(popupContent);

        // Title line showing the selected balance type's text, set in updateCountryPopupForMap.
        Label header = new Label();
        header.getStyleClass().add("map-popup-title");
        popupContent.setTop(header);
        
        // First currency and amount line in the popup's centre. Which amount it shows depends on
        // the balance count, as decided in updateCountryPopupForMap.
        HBox firstAmountLabel = new HBox();
        firstAmountLabel.getStyleClass().add("map-popup-line-container");
        Label firstCurrency = new Label();
        firstCurrency.getStyleClass().add("map-popup-currency");
        Label firstAmount = new Label();
        firstAmount.getStyleClass().add("map-popup-amount");
        firstAmountLabel.getChildren().addAll(firstCurrency, firstAmount);
        popupContent.setCenter(firstAmountLabel);

        // Second currency and amount line at the popup's bottom.
        HBox secondAmountLabel = new HBox();
        secondAmountLabel.getStyleClass().add("map-popup-line-container");
        Label secondCurrency = new Label();
        secondCurrency.getStyleClass().add("map-popup-currency");
        Label secondAmount = new Label();
        secondAmount.getStyleClass().add("map-popup-amount");
        secondAmountLabel.getChildren().addAll(secondCurrency, secondAmount);
        popupContent.setBottom(secondAmountLabel);
        
        // Ghana
        ghanaLabel.addEventHandler(MouseEvent.MOUSE_ENTERED_TARGET, new EventHandler<MouseEvent>() {
            @Override
            public void handle(MouseEvent t) {
                // Looks up Ghana's entry with the same key rule used in updateScreenComponents.
                // With no entry the hover shows nothing and logs nothing.
                ConsolidatedBalancesEntry entry = properties.getEntry(CountryDetails.getInstance().getCountry("GH").getCountryName().split(",")[0]);
                if (entry != null) {
                    FXDashboardLogUtil.logUserMetadata("Info icon", "Dashboard - Thick client", "Consolidated balances tile", MSG_SHOWMAPPOINT+ghanaLabel.getText(), null);
                    updateCountryPopupForMap(entry, header, firstCurrency, firstAmount, secondCurrency, secondAmount);
                    
                    Bounds bounds = ghanaLabel.getBoundsInLocal();
                    Bounds screenBounds = ghanaLabel.localToScreen(bounds);
                    // Placed above the label with its left edge at the label's left edge. For a
                    // label whose top is at screen y 400 and a popup 60 high, y = 400 - 60 - 5 =
                    // 335, leaving a 5-pixel gap.
                    popup.show(ghanaLabel, screenBounds.getMinX(), screenBounds.getMinY() - popup.getHeight() - 5);
                }
            }
        });
        // Hides the shared popup on exit even if this hover did not show it, and logs the hide
        // each time.
        ghanaLabel.addEventHandler(MouseEvent.MOUSE_EXITED_TARGET, new EventHandler<MouseEvent>() {
            @Override
            public void handle(MouseEvent t) {
                FXDashboardLogUtil.logUserMetadata("Info icon", "Dashboard - Thick client", "Consolidated balances tile", MSG_HIDEMAPPOINT+ghanaLabel.getText(), null);
                popup.hide();
            }
        });
        // A press fires the action whether or not the country has an entry. It needs
        // consolidatedBalancesProvider to have been set by setDashboardItems.
        ghanaLabel.setOnMousePressed(new EventHandler<MouseEvent>() {
            @Override
            public void handle(MouseEvent event) {
                FXDashboardLogUtil.logUserMetadata("Click", "Dashboard - Thick client", "Consolidated balances tile", MSG_CLICKMAPPOINT+ghanaLabel.getText(), null);
                
                Map<String, Object> parameters = new HashMap<String, Object>();
                parameters.put(PARAM_CURRENCY, "GHS");
                parameters.put(PARAM_COUNTRY, "GH");
                // The balance code is read from the dropdown at click time, so the target screen
                // opens with the balance type currently shown.
                parameters.put(PARAM_BALANCETYPE, consolidatedBalancesBalanceDropdown.getSelectionModel().getSelectedItem().getBalanceCode());
                // The parameters are stored on the provider before fireAction, so the flow action
                // can read them.
                consolidatedBalancesProvider.setActionParameters(parameters);
    
                FlowFactory.getInstance().getFlowController().fireAction(ACTION_VIEWCONSOLIDATEDBALANCES);
            }
        });
        
        // Cote d Ivoire
        cotedIvoireLabel.addEventHandler(MouseEvent.MOUSE_ENTERED_TARGET, new EventHandler<MouseEvent>() {
            @Override
            public void handle(MouseEvent t) {
                // Côte d'Ivoire uses the same above-left placement as Ghana.
                ConsolidatedBalancesEntry entry = properties.getEntry(CountryDetails.getInstance().getCountry("CI").getCountryName().split(",")[0]);
                if (entry != null) {
                    FXDashboardLogUtil.logUserMetadata("Info icon", "Dashboard - Thick client", "Consolidated balances tile", MSG_SHOWMAPPOINT+cotedIvoireLabel.getText(), null);
                    updateCountryPopupForMap(entry, header, firstCurrency, firstAmount, secondCurrency, secondAmount);
                    
                    Bounds bounds = cotedIvoireLabel.getBoundsInLocal();
                    Bounds screenBounds = cotedIvoireLabel.localToScreen(bounds);
                    // The popup is placed above the label, left-aligned with it, with a 5-pixel
                    // gap.
                    popup.show(cotedIvoireLabel, screenBounds.getMinX(), screenBounds.getMinY() - popup.getHeight() - 5);
                }
            }
        });
        cotedIvoireLabel.addEventHandler(MouseEvent.MOUSE_EXITED_TARGET, new EventHandler<MouseEvent>() {
            @Override
            public void handle(MouseEvent t) {
                FXDashboardLogUtil.logUserMetadata("Info icon", "Dashboard - Thick client", "Consolidated balances tile", MSG_HIDEMAPPOINT+cotedIvoireLabel.getText(), null);
                popup.hide();
            }
        });
        cotedIvoireLabel.setOnMousePressed(new EventHandler<MouseEvent>() {
            @Override
            public void handle(MouseEvent event) {
                FXDashboardLogUtil.logUserMetadata("Click", "Dashboard - Thick client", "Consolidated balances tile", MSG_CLICKMAPPOINT+cotedIvoireLabel.getText(), null);
                
                Map<String, Object> parameters = new HashMap<String, Object>();
                // This label passes the currency code XOF and the country code CI.
                parameters.put(PARAM_CURRENCY, "XOF");
                parameters.put(PARAM_COUNTRY, "CI");
                parameters.put(PARAM_BALANCETYPE, consolidatedBalancesBalanceDropdown.getSelectionModel().getSelectedItem().getBalanceCode());
                consolidatedBalancesProvider.setActionParameters(parameters);
    
                FlowFactory.getInstance().getFlowController().fireAction(ACTION_VIEWCONSOLIDATEDBALANCES);
            }
        });
        
        // Nigeria
        nigeriaLabel.addEventHandler(MouseEvent.MOUSE_ENTERED_TARGET, new EventHandler<MouseEvent>() {
            @Override
            public void handle(MouseEvent t) {
                // Nigeria's hover reads its entry the same way and shows nothing when there is
                // none.
                ConsolidatedBalancesEntry entry = properties.getEntry(CountryDetails.getInstance().getCountry("NG").getCountryName().split(",")[0]);
                if (entry != null) {
                    FXDashboardLogUtil.logUserMetadata("Info icon", "Dashboard - Thick client", "Consolidated balances tile", MSG_SHOWMAPPOINT+nigeriaLabel.getText(), null);
                    updateCountryPopupForMap(entry, header, firstCurrency, firstAmount, secondCurrency, secondAmount);
                    
                    Bounds bounds = nigeriaLabel.getBoundsInLocal();
                    Bounds screenBounds = nigeriaLabel.localToScreen(bounds);
                    // Above the label and left-aligned, like Ghana.
                    popup.show(nigeriaLabel, screenBounds.getMinX(), screenBounds.getMinY() - popup.getHeight() - 5);
                }
            }
        });
        nigeriaLabel.addEventHandler(MouseEvent.MOUSE_EXITED_TARGET, new EventHandler<MouseEvent>() {
            @Override
            public void handle(MouseEvent t) {
                FXDashboardLogUtil.logUserMetadata("Info icon", "Dashboard - Thick client", "Consolidated balances tile", MSG_HIDEMAPPOINT+nigeriaLabel.getText(), null);
                popup.hide();
            }
        });
        nigeriaLabel.setOnMousePressed(new EventHandler<MouseEvent>() {
            @Override
            public void handle(MouseEvent event) {
                FXDashboardLogUtil.logUserMetadata("Click", "Dashboard - Thick client", "Consolidated balances tile", MSG_CLICKMAPPOINT+nigeriaLabel.getText(), null);
                
                Map<String, Object> parameters = new HashMap<String, Object>();
                // This label passes the currency code NGN and the country code NG.
                parameters.put(PARAM_CURRENCY, "NGN");
                parameters.put(PARAM_COUNTRY, "NG");
                parameters.put(PARAM_BALANCETYPE, consolidatedBalancesBalanceDropdown.getSelectionModel().getSelectedItem().getBalanceCode());
                consolidatedBalancesProvider.setActionParameters(parameters);
    
                FlowFactory.getInstance().getFlowController().fireAction(ACTION_VIEWCONSOLIDATEDBALANCES);
            }
        });
        
        //South Sudan
        southSudanLabel.addEventHandler(MouseEvent.MOUSE_ENTERED_TARGET, new EventHandler<MouseEvent>() {
            @Override
            public void handle(MouseEvent t) {
                // South Sudan's hover reads its entry by the comma-split name key.
                ConsolidatedBalancesEntry entry = properties.getEntry(CountryDetails.getInstance().getCountry("SS").getCountryName().split(",")[0]);
                if (entry != null) {
                    FXDashboardLogUtil.logUserMetadata("Info icon", "Dashboard - Thick client", "Consolidated balances tile", MSG_SHOWMAPPOINT+southSudanLabel.getText(), null);
                    updateCountryPopupForMap(entry, header, firstCurrency, firstAmount, secondCurrency, secondAmount);
                    
                    Bounds bounds = southSudanLabel.getBoundsInLocal();
                    Bounds screenBounds = southSudanLabel.localToScreen(bounds);
                    // Placed below the label instead. For a label whose top is at 400 and which is
                    // 20 high, y = 400 + 20 + 5 = 425, so the popup's top sits 5 pixels under the
                    // label's bottom.
                    popup.show(southSudanLabel, screenBounds.getMinX(), screenBounds.getMinY() + screenBounds.getHeight() + 5);
                }
            }
        });
        southSudanLabel.addEventHandler(MouseEvent.MOUSE_EXITED_TARGET, new EventHandler<MouseEvent>() {
            @Override
            public void handle(MouseEvent t) {
                FXDashboardLogUtil.logUserMetadata("Info icon", "Dashboard - Thick client", "Consolidated balances tile", MSG_HIDEMAPPOINT+southSudanLabel.getText(), null);
                popup.hide();
            }
        });
        southSudanLabel.setOnMousePressed(new EventHandler<MouseEvent>() {
            @Override
            public void handle(MouseEvent event) {
                FXDashboardLogUtil.logUserMetadata("Click", "Dashboard - Thick client", "Consolidated balances tile", MSG_CLICKMAPPOINT+southSudanLabel.getText(), null);
                
                Map<String, Object> parameters = new HashMap<String, Object>();
                // This label passes the currency code SSP and the country code SS.
                parameters.put(PARAM_CURRENCY, "SSP");
                parameters.put(PARAM_COUNTRY, "SS");
                parameters.put(PARAM_BALANCETYPE, consolidatedBalancesBalanceDropdown.getSelectionModel().getSelectedItem().getBalanceCode());
                consolidatedBalancesProvider.setActionParameters(parameters);
    
                FlowFactory.getInstance().getFlowController().fireAction(ACTION_VIEWCONSOLIDATEDBALANCES);
            }
        });
        
        // Ug
        ugandaLabel.addEventHandler(MouseEvent.MOUSE_ENTERED_TARGET, new EventHandler<MouseEvent>() {
            @Override
            public void handle(MouseEvent t) {
                // Uganda's hover reads its entry by the same key rule.
                ConsolidatedBalancesEntry entry = properties.getEntry(CountryDetails.getInstance().getCountry("UG").getCountryName().split(",")[0]);
                if (entry != null) {
                    FXDashboardLogUtil.logUserMetadata("Info icon", "Dashboard - Thick client", "Consolidated balances tile", MSG_SHOWMAPPOINT+ugandaLabel.getText(), null);
                    updateCountryPopupForMap(entry, header, firstCurrency, firstAmount, secondCurrency, secondAmount);
                    
                    Bounds bounds = ugandaLabel.getBoundsInLocal();
                    Bounds screenBounds = ugandaLabel.localToScreen(bounds);
                    // Below the label and left-aligned, as for South Sudan.
                    popup.show(ugandaLabel, screenBounds.getMinX(), screenBounds.getMinY() + screenBounds.getHeight() + 5);
                }
            }
        });
        ugandaLabel.addEventHandler(MouseEvent.MOUSE_EXITED_TARGET, new EventHandler<MouseEvent>() {
            @Override
            public void handle(MouseEvent t) {
                FXDashboardLogUtil.logUserMetadata("Info icon", "Dashboard - Thick client", "Consolidated balances tile", MSG_HIDEMAPPOINT+ugandaLabel.getText(), null);
                popup.hide();
            }
        });
        ugandaLabel.setOnMousePressed(new EventHandler<MouseEvent>() {
            @Override
            public void handle(MouseEvent event) {
                FXDashboardLogUtil.logUserMetadata("Click", "Dashboard - Thick client", "Consolidated balances tile", MSG_CLICKMAPPOINT+ugandaLabel.getText(), null);
                
                Map<String, Object> parameters = new HashMap<String, Object>();
                // This label passes the currency code UGX and the country code UG.
                parameters.put(PARAM_CURRENCY, "UGX");
                parameters.put(PARAM_COUNTRY, "UG");
                parameters.put(PARAM_BALANCETYPE, consolidatedBalancesBalanceDropdown.getSelectionModel().getSelectedItem().getBalanceCode());
                consolidatedBalancesProvider.setActionParameters(parameters);
    
                FlowFactory.getInstance().getFlowController().fireAction(ACTION_VIEWCONSOLIDATEDBALANCES);
            }
        });
        
        // Kenya
        kenyaLabel.addEventHandler(MouseEvent.MOUSE_ENTERED_TARGET, new EventHandler<MouseEvent>() {
            @Override
            public void handle(MouseEvent t) {
                // Kenya's hover reads its entry by the same key rule.
                ConsolidatedBalancesEntry entry = properties.getEntry(CountryDetails.getInstance().getCountry("KE").getCountryName().split(",")[0]);
                if (entry != null) {
                    FXDashboardLogUtil.logUserMetadata("Info icon", "Dashboard - Thick client", "Consolidated balances tile", MSG_SHOWMAPPOINT+kenyaLabel.getText(), null);
                    updateCountryPopupForMap(entry, header, firstCurrency, firstAmount, secondCurrency, secondAmount);
                    
                    Bounds bounds = kenyaLabel.getBoundsInLocal();
                    Bounds screenBounds = kenyaLabel.localToScreen(bounds);
                    // The popup's right edge lines up with the label's right edge, below it. For a
                    // label at x 300 that is 40 wide and a popup 150 wide, x = 300 - 150 + 40 =
                    // 190, and the right edge falls at 340.
                    popup.show(kenyaLabel, screenBounds.getMinX()-popup.getWidth()+screenBounds.getWidth(), screenBounds.getMinY() + screenBounds.getHeight() + 5);
                }
            }
        });
        kenyaLabel.addEventHandler(MouseEvent.MOUSE_EXITED_TARGET, new EventHandler<MouseEvent>() {
            @Override
            public void handle(MouseEvent t) {
                FXDashboardLogUtil.logUserMetadata("Info icon", "Dashboard - Thick client", "Consolidated balances tile", MSG_HIDEMAPPOINT+kenyaLabel.getText(), null);
                popup.hide();
            }
        });
        kenyaLabel.setOnMousePressed(new EventHandler<MouseEvent>() {
            @Override
            public void handle(MouseEvent event) {
                FXDashboardLogUtil.logUserMetadata("Click", "Dashboard - Thick client", "Consolidated balances tile", MSG_CLICKMAPPOINT+kenyaLabel.getText(), null);
                
                Map<String, Object> parameters = new HashMap<String, Object>();
                // This label passes the currency code KES and the country code KE.
                parameters.put(PARAM_CURRENCY, "KES");
                parameters.put(PARAM_COUNTRY, "KE");
                parameters.put(PARAM_BALANCETYPE, consolidatedBalancesBalanceDropdown.getSelectionModel().getSelectedItem().getBalanceCode());
                consolidatedBalancesProvider.setActionParameters(parameters);
    
                FlowFactory.getInstance().getFlowController().fireAction(ACTION_VIEWCONSOLIDATEDBALANCES);
            }
        });
        
        // Tanzania
        tanzaniaLabel.addEventHandler(MouseEvent.MOUSE_ENTERED_TARGET, new EventHandler<MouseEvent>() {
            @Override
            public void handle(MouseEvent t) {
                // Tanzania's hover reads its entry by the same key rule.
                ConsolidatedBalancesEntry entry = properties.getEntry(CountryDetails.getInstance().getCountry("TZ").getCountryName().split(",")[0]);
                if (entry != null) {
                    FXDashboardLogUtil.logUserMetadata("Info icon", "Dashboard - Thick client", "Consolidated balances tile", MSG_SHOWMAPPOINT+tanzaniaLabel.getText(), null);
                    updateCountryPopupForMap(entry, header, firstCurrency, firstAmount, secondCurrency, secondAmount);
                    
                    Bounds bounds = tanzaniaLabel.getBoundsInLocal();
                    Bounds screenBounds = tanzaniaLabel.localToScreen(bounds);
                    // Right-aligned below the label, the same formula as Kenya.
                    popup.show(tanzaniaLabel, screenBounds.getMinX()-popup.getWidth()+screenBounds.getWidth(), screenBounds.getMinY() + screenBounds.getHeight() + 5);
                }
            }
        });
        tanzaniaLabel.addEventHandler(MouseEvent.MOUSE_EXITED_TARGET, new EventHandler<MouseEvent>() {
            @Override
            public void handle(MouseEvent t) {
                FXDashboardLogUtil.logUserMetadata("Info icon", "Dashboard - Thick client", "Consolidated balances tile", MSG_HIDEMAPPOINT+tanzaniaLabel.getText(), null);
                popup.hide();
            }
        });
        tanzaniaLabel.setOnMousePressed(new EventHandler<MouseEvent>() {
            @Override
            public void handle(MouseEvent event) {
                FXDashboardLogUtil.logUserMetadata("Click", "Dashboard - Thick client", "Consolidated balances tile", MSG_CLICKMAPPOINT+tanzaniaLabel.getText(), null);
                
                Map<String, Object> parameters = new HashMap<String, Object>();
                // This label passes the currency code TZS and the country code TZ.
                parameters.put(PARAM_CURRENCY, "TZS");
                parameters.put(PARAM_COUNTRY, "TZ");
                parameters.put(PARAM_BALANCETYPE, consolidatedBalancesBalanceDropdown.getSelectionModel().getSelectedItem().getBalanceCode());
                consolidatedBalancesProvider.setActionParameters(parameters);
    
                FlowFactory.getInstance().getFlowController().fireAction(ACTION_VIEWCONSOLIDATEDBALANCES);
            }
        });
        
        // Malawi
        malawiLabel.addEventHandler(MouseEvent.MOUSE_ENTERED_TARGET, new EventHandler<MouseEvent>() {
            @Override
            public void handle(MouseEvent t) {
                // Malawi's hover reads its entry by the same key rule.
                ConsolidatedBalancesEntry entry = properties.getEntry(CountryDetails.getInstance().getCountry("MW").getCountryName().split(",")[0]);
                if (entry != null) {
                    FXDashboardLogUtil.logUserMetadata("Info icon", "Dashboard - Thick client", "Consolidated balances tile", MSG_SHOWMAPPOINT+malawiLabel.getText(), null);
                    updateCountryPopupForMap(entry, header, firstCurrency, firstAmount, secondCurrency, secondAmount);

                    Bounds bounds = malawiLabel.getBoundsInLocal();
                    Bounds screenBounds = malawiLabel.localToScreen(bounds);
                    // Above the label, shifted left by half the popup's width and right by the
                    // label's width. With label x 300, label width 40 and popup width 150, x = 300
                    // - 75 + 40 = 265.
                    popup.show(malawiLabel, screenBounds.getMinX()-popup.getWidth()/2+screenBounds.getWidth(), screenBounds.getMinY() - popup.getHeight() - 5);
                }
            }
        });
        malawiLabel.addEventHandler(MouseEvent.MOUSE_EXITED_TARGET, new EventHandler<MouseEvent>() {
            @Override
            public void handle(MouseEvent t) {
                FXDashboardLogUtil.logUserMetadata("Info icon", "Dashboard - Thick client", "Consolidated balances tile", MSG_HIDEMAPPOINT+malawiLabel.getText(), null);
                popup.hide();
            }
        });
        malawiLabel.setOnMousePressed(new EventHandler<MouseEvent>() {
            @Override
            public void handle(MouseEvent event) {
                FXDashboardLogUtil.logUserMetadata("Click", "Dashboard - Thick client", "Consolidated balances tile", MSG_CLICKMAPPOINT+malawiLabel.getText(), null);
                
                Map<String, Object> parameters = new HashMap<String, Object>();
                // This label passes the currency code MWK and the country code MW.
                parameters.put(PARAM_CURRENCY, "MWK");
                parameters.put(PARAM_COUNTRY, "MW");
                parameters.put(PARAM_BALANCETYPE, consolidatedBalancesBalanceDropdown.getSelectionModel().getSelectedItem().getBalanceCode());
                consolidatedBalancesProvider.setActionParameters(parameters);
    
                FlowFactory.getInstance().getFlowController().fireAction(ACTION_VIEWCONSOLIDATEDBALANCES);
            }
        });

        // Angola
        angolaLabel.addEventHandler(MouseEvent.MOUSE_ENTERED_TARGET, new EventHandler<MouseEvent>() {
            @Override
            public void handle(MouseEvent t) {
                // Angola's hover reads its entry by the same key rule.
                ConsolidatedBalancesEntry entry = properties.getEntry(CountryDetails.getInstance().getCountry("AO").getCountryName().split(",")[0]);
                if (entry != null) {
                    FXDashboardLogUtil.logUserMetadata("Info icon", "Dashboard - Thick client", "Consolidated balances tile", MSG_SHOWMAPPOINT+angolaLabel.getText(), null);
                    updateCountryPopupForMap(entry, header, firstCurrency, firstAmount, secondCurrency, secondAmount);
                    
                    Bounds bounds = angolaLabel.getBoundsInLocal();
                    Bounds screenBounds = angolaLabel.localToScreen(bounds);
                    // Below the label and left-aligned.
                    popup.show(angolaLabel, screenBounds.getMinX(), screenBounds.getMinY() + screenBounds.getHeight() + 5);
                }
            }
        });
        angolaLabel.addEventHandler(MouseEvent.MOUSE_EXITED_TARGET, new EventHandler<MouseEvent>() {
            @Override
            public void handle(MouseEvent t) {
                FXDashboardLogUtil.logUserMetadata("Info icon", "Dashboard - Thick client", "Consolidated balances tile", MSG_HIDEMAPPOINT+angolaLabel.getText(), null);
                popup.hide();
            }
        });
        angolaLabel.setOnMousePressed(new EventHandler<MouseEvent>() {
            @Override
            public void handle(MouseEvent event) {
                FXDashboardLogUtil.logUserMetadata("Click", "Dashboard - Thick client", "Consolidated balances tile", MSG_CLICKMAPPOINT+angolaLabel.getText(), null);
                
                Map<String, Object> parameters = new HashMap<String, Object>();
                // This label passes the currency code AOA and the country code AO.
                parameters.put(PARAM_CURRENCY, "AOA");
                parameters.put(PARAM_COUNTRY, "AO");
                parameters.put(PARAM_BALANCETYPE, consolidatedBalancesBalanceDropdown.getSelectionModel().getSelectedItem().getBalanceCode());
                consolidatedBalancesProvider.setActionParameters(parameters);
    
                FlowFactory.getInstance().getFlowController().fireAction(ACTION_VIEWCONSOLIDATEDBALANCES);
            }
        });
        
        // Zambia
        zambiaLabel.addEventHandler(MouseEvent.MOUSE_ENTERED_TARGET, new EventHandler<MouseEvent>() {
            @Override
            public void handle(MouseEvent t) {
                // Zambia's hover reads its entry by the same key rule.
                ConsolidatedBalancesEntry entry = properties.getEntry(CountryDetails.getInstance().getCountry("ZM").getCountryName().split(",")[0]);
                if (entry != null) {
                    FXDashboardLogUtil.logUserMetadata("Info icon", "Dashboard - Thick client", "Consolidated balances tile", MSG_SHOWMAPPOINT+zambiaLabel.getText(), null);
                    updateCountryPopupForMap(entry, header, firstCurrency, firstAmount, secondCurrency, secondAmount);
                    
                    Bounds bounds = zambiaLabel.getBoundsInLocal();
                    Bounds screenBounds = zambiaLabel.localToScreen(bounds);
                    // Below the label and left-aligned.
                    popup.show(zambiaLabel, screenBounds.getMinX(), screenBounds.getMinY() + screenBounds.getHeight() + 5);
                }
            }
        });
        zambiaLabel.addEventHandler(MouseEvent.MOUSE_EXITED_TARGET, new EventHandler<MouseEvent>() {
            @Override
            public void handle(MouseEvent t) {
                FXDashboardLogUtil.logUserMetadata("Info icon", "Dashboard - Thick client", "Consolidated balances tile", MSG_HIDEMAPPOINT+zambiaLabel.getText(), null);
                popup.hide();
            }
        });
        zambiaLabel.setOnMousePressed(new EventHandler<MouseEvent>() {
            @Override
            public void handle(MouseEvent event) {
                FXDashboardLogUtil.logUserMetadata("Click", "Dashboard - Thick client", "Consolidated balances tile", MSG_CLICKMAPPOINT+zambiaLabel.getText(), null);
                
                Map<String, Object> parameters = new HashMap<String, Object>();
                // This label passes the currency code ZMW and the country code ZM.
                parameters.put(PARAM_CURRENCY, "ZMW");
                parameters.put(PARAM_COUNTRY, "ZM");
                parameters.put(PARAM_BALANCETYPE, consolidatedBalancesBalanceDropdown.getSelectionModel().getSelectedItem().getBalanceCode());
                consolidatedBalancesProvider.setActionParameters(parameters);
    
                FlowFactory.getInstance().getFlowController().fireAction(ACTION_VIEWCONSOLIDATEDBALANCES);
            }
        });

        // Mozambique
        mozambiqueLabel.addEventHandler(MouseEvent.MOUSE_ENTERED_TARGET, new EventHandler<MouseEvent>() {
            @Override
            public void handle(MouseEvent t) {
                // Mozambique's hover reads its entry by the same key rule.
                ConsolidatedBalancesEntry entry = properties.getEntry(CountryDetails.getInstance().getCountry("MZ").getCountryName().split(",")[0]);
                if (entry != null) {
                    FXDashboardLogUtil.logUserMetadata("Info icon", "Dashboard - Thick client", "Consolidated balances tile", MSG_SHOWMAPPOINT+mozambiqueLabel.getText(), null);
                    updateCountryPopupForMap(entry, header, firstCurrency, firstAmount, secondCurrency, secondAmount);
                    
                    Bounds bounds = mozambiqueLabel.getBoundsInLocal();
                    Bounds screenBounds = mozambiqueLabel.localToScreen(bounds);
                    // Right-aligned like Kenya but placed above the label and moved 3 pixels
                    // further left. With label x 300, label width 40 and popup width 150, x = 300
                    // - 150 + 40 - 3 = 187.
                    popup.show(mozambiqueLabel, screenBounds.getMinX()-popup.getWidth()+screenBounds.getWidth()-3, screenBounds.getMinY() - popup.getHeight() - 5);
                }
            }
        });
        mozambiqueLabel.addEventHandler(MouseEvent.MOUSE_EXITED_TARGET, new EventHandler<MouseEvent>() {
            @Override
            public void handle(MouseEvent t) {
                FXDashboardLogUtil.logUserMetadata("Info icon", "Dashboard - Thick client", "Consolidated balances tile", MSG_HIDEMAPPOINT+mozambiqueLabel.getText(), null);
                popup.hide();
            }
        });
        mozambiqueLabel.setOnMousePressed(new EventHandler<MouseEvent>() {
            @Override
            public void handle(MouseEvent event) {
                FXDashboardLogUtil.logUserMetadata("Click", "Dashboard - Thick client", "Consolidated balances tile", MSG_CLICKMAPPOINT+mozambiqueLabel.getText(), null);
                
                Map<String, Object> parameters = new HashMap<String, Object>();
                // This label passes the currency code MZN and the country code MZ.
                parameters.put(PARAM_CURRENCY, "MZN");
                parameters.put(PARAM_COUNTRY, "MZ");
                parameters.put(PARAM_BALANCETYPE, consolidatedBalancesBalanceDropdown.getSelectionModel().getSelectedItem().getBalanceCode());
                consolidatedBalancesProvider.setActionParameters(parameters);
    
                FlowFactory.getInstance().getFlowController().fireAction(ACTION_VIEWCONSOLIDATEDBALANCES);
            }
        });
        
        // Zimbabwe
        zimbabweLabel.addEventHandler(MouseEvent.MOUSE_ENTERED_TARGET, new EventHandler<MouseEvent>() {
            @Override
            public void handle(MouseEvent t) {
                // Zimbabwe's hover reads its entry by the same key rule.
                ConsolidatedBalancesEntry entry = properties.getEntry(CountryDetails.getInstance().getCountry("ZW").getCountryName().split(",")[0]);
                if (entry != null) {
                    FXDashboardLogUtil.logUserMetadata("Info icon", "Dashboard - Thick client", "Consolidated balances tile", MSG_SHOWMAPPOINT+zimbabweLabel.getText(), null);
                    updateCountryPopupForMap(entry, header, firstCurrency, firstAmount, secondCurrency, secondAmount);
                    
                    Bounds bounds = zimbabweLabel.getBoundsInLocal();
                    Bounds screenBounds = zimbabweLabel.localToScreen(bounds);
                    // Below the label, starting half the label's width to its left. For a label at
                    // x 300 that is 40 wide, x = 280.
                    popup.show(zimbabweLabel, screenBounds.getMinX()-screenBounds.getWidth()/2, screenBounds.getMinY() + screenBounds.getHeight() + 5);
                }
            }
        });
        zimbabweLabel.addEventHandler(MouseEvent.MOUSE_EXITED_TARGET, new EventHandler<MouseEvent>() {
            @Override
            public void handle(MouseEvent t) {
                FXDashboardLogUtil.logUserMetadata("Info icon", "Dashboard - Thick client", "Consolidated balances tile", MSG_HIDEMAPPOINT+zimbabweLabel.getText(), null);
                popup.hide();
            }
        });
        zimbabweLabel.setOnMousePressed(new EventHandler<MouseEvent>() {
            @Override
            public void handle(MouseEvent event) {
                FXDashboardLogUtil.logUserMetadata("Click", "Dashboard - Thick client", "Consolidated balances tile", MSG_CLICKMAPPOINT+zimbabweLabel.getText(), null);
                
                Map<String, Object> parameters = new HashMap<String, Object>();
                // This label passes the currency code USD and the country code ZW.
                parameters.put(PARAM_CURRENCY, "USD");
                parameters.put(PARAM_COUNTRY, "ZW");
                parameters.put(PARAM_BALANCETYPE, consolidatedBalancesBalanceDropdown.getSelectionModel().getSelectedItem().getBalanceCode());
                consolidatedBalancesProvider.setActionParameters(parameters);
    
                FlowFactory.getInstance().getFlowController().fireAction(ACTION_VIEWCONSOLIDATEDBALANCES);
            }
        });
        
        // Namibia
        namibiaLabel.addEventHandler(MouseEvent.MOUSE_ENTERED_TARGET, new EventHandler<MouseEvent>() {
            @Override
            public void handle(MouseEvent t) {
                // Namibia's hover reads its entry by the same key rule.
                ConsolidatedBalancesEntry entry = properties.getEntry(CountryDetails.getInstance().getCountry("NA").getCountryName().split(",")[0]);
                if (entry != null) {
                    FXDashboardLogUtil.logUserMetadata("Info icon", "Dashboard - Thick client", "Consolidated balances tile", MSG_SHOWMAPPOINT+namibiaLabel.getText(), null);
                    updateCountryPopupForMap(entry, header, firstCurrency, firstAmount, secondCurrency, secondAmount);
                    
                    Bounds bounds = namibiaLabel.getBoundsInLocal();
                    Bounds screenBounds = namibiaLabel.localToScreen(bounds);
                    // Below the label and left-aligned.
                    popup.show(namibiaLabel, screenBounds.getMinX(), screenBounds.getMinY() + screenBounds.getHeight() + 5);
                }
            }
        });
        namibiaLabel.addEventHandler(MouseEvent.MOUSE_EXITED_TARGET, new EventHandler<MouseEvent>() {
            @Override
            public void handle(MouseEvent t) {
                FXDashboardLogUtil.logUserMetadata("Info icon", "Dashboard - Thick client", "Consolidated balances tile", MSG_HIDEMAPPOINT+namibiaLabel.getText(), null);
                popup.hide();
            }
        });
        namibiaLabel.setOnMousePressed(new EventHandler<MouseEvent>() {
            @Override
            public void handle(MouseEvent event) {
                FXDashboardLogUtil.logUserMetadata("Click", "Dashboard - Thick client", "Consolidated balances tile", MSG_CLICKMAPPOINT+namibiaLabel.getText(), null);
                
                Map<String, Object> parameters = new HashMap<String, Object>();
                // This label passes the currency code NAD and the country code NA.
                parameters.put(PARAM_CURRENCY, "NAD");
                parameters.put(PARAM_COUNTRY, "NA");
                parameters.put(PARAM_BALANCETYPE, consolidatedBalancesBalanceDropdown.getSelectionModel().getSelectedItem().getBalanceCode());
                consolidatedBalancesProvider.setActionParameters(parameters);
    
                FlowFactory.getInstance().getFlowController().fireAction(ACTION_VIEWCONSOLIDATEDBALANCES);
            }
        });
        
        // Botswana
        botswanaLabel.addEventHandler(MouseEvent.MOUSE_ENTERED_TARGET, new EventHandler<MouseEvent>() {
            @Override
            public void handle(MouseEvent t) {
                // Botswana's hover reads its entry by the same key rule.
                ConsolidatedBalancesEntry entry = properties.getEntry(CountryDetails.getInstance().getCountry("BW").getCountryName().split(",")[0]);
                if (entry != null) {
                    FXDashboardLogUtil.logUserMetadata("Info icon", "Dashboard - Thick client", "Consolidated balances tile", MSG_SHOWMAPPOINT+botswanaLabel.getText(), null);
                    updateCountryPopupForMap(entry, header, firstCurrency, firstAmount, secondCurrency, secondAmount);
                    
                    Bounds bounds = botswanaLabel.getBoundsInLocal();
                    Bounds screenBounds = botswanaLabel.localToScreen(bounds);
                    // Above the label with the same half-popup shift as Malawi.
                    popup.show(botswanaLabel, screenBounds.getMinX()-popup.getWidth()/2+screenBounds.getWidth(), screenBounds.getMinY() - popup.getHeight() - 5);
                }
            }
        });
        botswanaLabel.addEventHandler(MouseEvent.MOUSE_EXITED_TARGET, new EventHandler<MouseEvent>() {
            @Override
            public void handle(MouseEvent t) {
                FXDashboardLogUtil.logUserMetadata("Info icon", "Dashboard - Thick client", "Consolidated balances tile", MSG_HIDEMAPPOINT+botswanaLabel.getText(), null);
                popup.hide();
            }
        });
        botswanaLabel.setOnMousePressed(new EventHandler<MouseEvent>() {
            @Override
            public void handle(MouseEvent event) {
                FXDashboardLogUtil.logUserMetadata("Click", "Dashboard - Thick client", "Consolidated balances tile", MSG_CLICKMAPPOINT+botswanaLabel.getText(), null);
                
                Map<String, Object> parameters = new HashMap<String, Object>();
                // This label passes the currency code BWP and the country code BW.
                parameters.put(PARAM_CURRENCY, "BWP");
                parameters.put(PARAM_COUNTRY, "BW");
                parameters.put(PARAM_BALANCETYPE, consolidatedBalancesBalanceDropdown.getSelectionModel().getSelectedItem().getBalanceCode());
                consolidatedBalancesProvider.setActionParameters(parameters);
    
                FlowFactory.getInstance().getFlowController().fireAction(ACTION_VIEWCONSOLIDATEDBALANCES);
            }
        });
        
        // Mauritius
        mauritiusLabel.addEventHandler(MouseEvent.MOUSE_ENTERED_TARGET, new EventHandler<MouseEvent>() {
            @Override
            public void handle(MouseEvent t) {
                // Mauritius's hover reads its entry by the same key rule.
                ConsolidatedBalancesEntry entry = properties.getEntry(CountryDetails.getInstance().getCountry("MU").getCountryName().split(",")[0]);
                if (entry != null) {
                    FXDashboardLogUtil.logUserMetadata("Info icon", "Dashboard - Thick client", "Consolidated balances tile", MSG_SHOWMAPPOINT+mauritiusLabel.getText(), null);
                    updateCountryPopupForMap(entry, header, firstCurrency, firstAmount, secondCurrency, secondAmount);
                    
                    Bounds bounds = mauritiusLabel.getBoundsInLocal();
                    Bounds screenBounds = mauritiusLabel.localToScreen(bounds);
                    // Right-aligned below the label, the same formula as Kenya.
                    popup.show(mauritiusLabel, screenBounds.getMinX()-popup.getWidth()+screenBounds.getWidth(), screenBounds.getMinY() + screenBounds.getHeight() + 5);
                }
            }
        });
        mauritiusLabel.addEventHandler(MouseEvent.MOUSE_EXITED_TARGET, new EventHandler<MouseEvent>() {
            @Override
            public void handle(MouseEvent t) {
                FXDashboardLogUtil.logUserMetadata("Info icon", "Dashboard - Thick client", "Consolidated balances tile", MSG_HIDEMAPPOINT+mauritiusLabel.getText(), null);
                popup.hide();
            }
        });
        mauritiusLabel.setOnMousePressed(new EventHandler<MouseEvent>() {
            @Override
            public void handle(MouseEvent event) {
                FXDashboardLogUtil.logUserMetadata("Click", "Dashboard - Thick client", "Consolidated balances tile", MSG_CLICKMAPPOINT+mauritiusLabel.getText(), null);
                
                Map<String, Object> parameters = new HashMap<String, Object>();
                // This label passes the currency code MUR and the country code MU.
                parameters.put(PARAM_CURRENCY, "MUR");
                parameters.put(PARAM_COUNTRY, "MU");
                parameters.put(PARAM_BALANCETYPE, consolidatedBalancesBalanceDropdown.getSelectionModel().getSelectedItem().getBalanceCode());
                consolidatedBalancesProvider.setActionParameters(parameters);
    
                FlowFactory.getInstance().getFlowController().fireAction(ACTION_VIEWCONSOLIDATEDBALANCES);
            }
        });
        
        // Swaziland
        swazilandLabel.addEventHandler(MouseEvent.MOUSE_ENTERED_TARGET, new EventHandler<MouseEvent>() {
            @Override
            public void handle(MouseEvent t) {
                // Swaziland's hover reads its entry by the same key rule.
                ConsolidatedBalancesEntry entry = properties.getEntry(CountryDetails.getInstance().getCountry("SZ").getCountryName().split(",")[0]);
                if (entry != null) {
                    FXDashboardLogUtil.logUserMetadata("Info icon", "Dashboard - Thick client", "Consolidated balances tile", MSG_SHOWMAPPOINT+swazilandLabel.getText(), null);
                    updateCountryPopupForMap(entry, header, firstCurrency, firstAmount, secondCurrency, secondAmount);
                    
                    Bounds bounds = swazilandLabel.getBoundsInLocal();
                    Bounds screenBounds = swazilandLabel.localToScreen(bounds);
                    // Above the label, starting one full label width to its left. For a label at x
                    // 300 that is 40 wide, x = 260.
                    popup.show(swazilandLabel, screenBounds.getMinX()-screenBounds.getWidth(), screenBounds.getMinY() - popup.getHeight() - 5);
                }
            }
        });
        swazilandLabel.addEventHandler(MouseEvent.MOUSE_EXITED_TARGET, new EventHandler<MouseEvent>() {
            @Override
            public void handle(MouseEvent t) {
                FXDashboardLogUtil.logUserMetadata("Info icon", "Dashboard - Thick client", "Consolidated balances tile", MSG_HIDEMAPPOINT+swazilandLabel.getText(), null);
                popup.hide();
            }
        });
        swazilandLabel.setOnMousePressed(new EventHandler<MouseEvent>() {
            @Override
            public void handle(MouseEvent event) {
                FXDashboardLogUtil.logUserMetadata("Click", "Dashboard - Thick client", "Consolidated balances tile", MSG_CLICKMAPPOINT+swazilandLabel.getText(), null);
                
                Map<String, Object> parameters = new HashMap<String, Object>();
                // This label passes the currency code SZL and the country code SZ.
                parameters.put(PARAM_CURRENCY, "SZL");
                parameters.put(PARAM_COUNTRY, "SZ");
                parameters.put(PARAM_BALANCETYPE, consolidatedBalancesBalanceDropdown.getSelectionModel().getSelectedItem().getBalanceCode());
                consolidatedBalancesProvider.setActionParameters(parameters);
    
                FlowFactory.getInstance().getFlowController().fireAction(ACTION_VIEWCONSOLIDATEDBALANCES);
            }
        });
        
        // South Africa
        southAfricaLabel.addEventHandler(MouseEvent.MOUSE_ENTERED_TARGET, new EventHandler<MouseEvent>() {
            @Override
            public void handle(MouseEvent t) {
                // South Africa's hover reads its entry by the same key rule.
                ConsolidatedBalancesEntry entry = properties.getEntry(CountryDetails.getInstance().getCountry("ZA").getCountryName().split(",")[0]);
                if (entry != null) {
                    FXDashboardLogUtil.logUserMetadata("Info icon", "Dashboard - Thick client", "Consolidated balances tile", MSG_SHOWMAPPOINT+southAfricaLabel.getText(), null);
                    updateCountryPopupForMap(entry, header, firstCurrency, firstAmount, secondCurrency, secondAmount);
                    
                    Bounds bounds = southAfricaLabel.getBoundsInLocal();
                    Bounds screenBounds = southAfricaLabel.localToScreen(bounds);
                    // Above the label and left-aligned.
                    popup.show(southAfricaLabel, screenBounds.getMinX(), screenBounds.getMinY() - popup.getHeight() - 5);
                }
            }
        });
        southAfricaLabel.addEventHandler(MouseEvent.MOUSE_EXITED_TARGET, new EventHandler<MouseEvent>() {
            @Override
            public void handle(MouseEvent t) {
                FXDashboardLogUtil.logUserMetadata("Info icon", "Dashboard - Thick client", "Consolidated balances tile", MSG_HIDEMAPPOINT+southAfricaLabel.getText(), null);
                popup.hide();
            }
        });
        southAfricaLabel.setOnMousePressed(new EventHandler<MouseEvent>() {
            @Override
            public void handle(MouseEvent event) {
                FXDashboardLogUtil.logUserMetadata("Click", "Dashboard - Thick client", "Consolidated balances tile", MSG_CLICKMAPPOINT+southAfricaLabel.getText(), null);
                
                Map<String, Object> parameters = new HashMap<String, Object>();
                // This label passes the currency code ZAR and the country code ZA.
                parameters.put(PARAM_CURRENCY, "ZAR");
                parameters.put(PARAM_COUNTRY, "ZA");
                parameters.put(PARAM_BALANCETYPE, consolidatedBalancesBalanceDropdown.getSelectionModel().getSelectedItem().getBalanceCode());
                consolidatedBalancesProvider.setActionParameters(parameters);
    
                FlowFactory.getInstance().getFlowController().fireAction(ACTION_VIEWCONSOLIDATEDBALANCES);
            }
        });
        
        // Lesotho
        lesothoLabel.addEventHandler(MouseEvent.MOUSE_ENTERED_TARGET, new EventHandler<MouseEvent>() {
            @Override
            public void handle(MouseEvent t) {
                // Lesotho's hover reads its entry by the same key rule.
                ConsolidatedBalancesEntry entry = properties.getEntry(CountryDetails.getInstance().getCountry("LS").getCountryName().split(",")[0]);
                if (entry != null) {
                    FXDashboardLogUtil.logUserMetadata("Info icon", "Dashboard - Thick client", "Consolidated balances tile", MSG_SHOWMAPPOINT+lesothoLabel.getText(), null);
                    updateCountryPopupForMap(entry, header, firstCurrency, firstAmount, secondCurrency, secondAmount);
                    
                    Bounds bounds = lesothoLabel.getBoundsInLocal();
                    Bounds screenBounds = lesothoLabel.localToScreen(bounds);
                    // Above the label and left-aligned.
                    popup.show(lesothoLabel, screenBounds.getMinX(), screenBounds.getMinY() - popup.getHeight() - 5);
                }
            }
        });
        lesothoLabel.addEventHandler(MouseEvent.MOUSE_EXITED_TARGET, new EventHandler<MouseEvent>() {
            @Override
            public void handle(MouseEvent t) {
                FXDashboardLogUtil.logUserMetadata("Info icon", "Dashboard - Thick client", "Consolidated balances tile", MSG_HIDEMAPPOINT+lesothoLabel.getText(), null);
                popup.hide();
            }
        });
        lesothoLabel.setOnMousePressed(new EventHandler<MouseEvent>() {
            @Override
            public void handle(MouseEvent event) {
                FXDashboardLogUtil.logUserMetadata("Click", "Dashboard - Thick client", "Consolidated balances tile", MSG_CLICKMAPPOINT+lesothoLabel.getText(), null);
                
                Map<String, Object> parameters = new HashMap<String, Object>();
                // This label passes the currency code LSL and the country code LS.
                parameters.put(PARAM_CURRENCY, "LSL");
                parameters.put(PARAM_COUNTRY, "LS");
                parameters.put(PARAM_BALANCETYPE, consolidatedBalancesBalanceDropdown.getSelectionModel().getSelectedItem().getBalanceCode());
                consolidatedBalancesProvider.setActionParameters(parameters);
    
                FlowFactory.getInstance().getFlowController().fireAction(ACTION_VIEWCONSOLIDATEDBALANCES);
            }
        });
        
    }
    
    /** Update the information popup of the map based on BalanceEntry parameter */
    private void updateCountryPopupForMap(ConsolidatedBalancesEntry entry, Label header, Label firstCurrency, Label firstAmount, Label secondCurrency, Label secondAmount) {
        // The header always names the balance type selected at hover time, not the one used for
        // the last load.
        header.setText(consolidatedBalancesBalanceDropdown.getSelectionModel().getSelectedItem().getBalanceText());
        // The order is chosen by the total number of balances in properties, not by anything in
        // the hovered entry. With two or more balances the base amount comes first.
        if (properties.getBalances().size() > 1) {
            // The long forms of both amounts are shown here, taken from the entry's
            // getBaseAmountLong and getInCountryAmountLong.
            firstCurrency.setText(entry.getBaseAmountLong().getCurrency());
            firstAmount.setText(entry.getBaseAmountLong().getAmount());

            secondCurrency.setText(entry.getInCountryAmountLong().getCurrency());
            secondAmount.setText(entry.getInCountryAmountLong().getAmount());
        } else {
            // With a single balance the in-country amount is shown first
            firstCurrency.setText(entry.getInCountryAmountLong().getCurrency());
            firstAmount.setText(entry.getInCountryAmountLong().getAmount());

            secondCurrency.setText(entry.getBaseAmountLong().getCurrency());
            secondAmount.setText(entry.getBaseAmountLong().getAmount());
        }
    }
    
    /** Refresh failed: re-enable the refresh link and the balance type dropdown. */
    private void partiallyComplete() {
        // Restores the flag so a later dropdown change loads again. lastUpdated and the total box
        // are left as the failure handler set them.
        doOnChangeRefreshFlag = true;
        refreshLink.setDisable(false);
        consolidatedBalancesBalanceDropdown.setDisable(false);
    }
    
    /** Initialize the Table View component */
    private void initConsolidatedBalancesTable() {

        // Mouse-transparent, so rows cannot be selected, scrolled or clicked. The table only
        // displays data.
        consolidatedBalancesTable.setMouseTransparent(true);
        // Each money column reads an observable property of the row entry, so the cell follows
        // changes to that property.
        baseCustomerCurrency.setCellValueFactory(new Callback<TableColumn.CellDataFeatures<ConsolidatedBalancesEntry, Money>, ObservableValue<Money>>() {
            @Override
            public ObservableValue<Money> call(TableColumn.CellDataFeatures<ConsolidatedBalancesEntry, Money> arg0) {
                return arg0.getValue().baseAmountProperty();
            }
        });
        baseCountryCurrency.setCellValueFactory(new Callback<TableColumn.CellDataFeatures<ConsolidatedBalancesEntry, Money>, ObservableValue<Money>>() {
            @Override
            public ObservableValue<Money> call(TableColumn.CellDataFeatures<ConsolidatedBalancesEntry, Money> arg0) {
                return arg0.getValue().inCountryAmountProperty();
            }
        });
        // The country column shows the entry's country text with the default cell, since no cell
        // factory is set for it.
        countryCode.setCellValueFactory(new Callback<TableColumn.CellDataFeatures<ConsolidatedBalancesEntry, String>, ObservableValue<String>>() {
            @Override
            public ObservableValue<String> call(TableColumn.CellDataFeatures<ConsolidatedBalancesEntry, String> arg0) {
                return arg0.getValue().countryProperty();
            }
        });

        // Shared by both money columns. Every call returns a new cell, so no cell state is shared
        // between the columns.
        Callback<TableColumn<ConsolidatedBalancesEntry, Money>, TableCell<ConsolidatedBalancesEntry, Money>> tableCallback = new Callback<TableColumn<ConsolidatedBalancesEntry, Money>, TableCell<ConsolidatedBalancesEntry, Money>>() {
            @Override
            public TableCell<ConsolidatedBalancesEntry, Money> call(TableColumn<ConsolidatedBalancesEntry, Money> column) {
                TableCell<ConsolidatedBalancesEntry, Money> cell = new TableCell<ConsolidatedBalancesEntry, Money>() {
                    @Override
                    protected void updateItem(Money moneyItem, boolean empty) {
                        // The super call keeps the cell's internal item and empty state correct
                        // before the graphic is set.
                        super.updateItem(moneyItem, empty);
                        // Only a null item clears the cell; the empty flag is not checked
                        // separately. Cells are reused while scrolling, so clearing the graphic
                        // keeps old amounts from showing in empty rows.
                        if (moneyItem != null) {
                            // A new box with a currency label and an amount label is built on each
                            // update, styled through the consolidated-balances-table classes.
                            HBox box = new HBox();
                            Label labelCurrency = new Label();
                            labelCurrency.setText(moneyItem.getCurrency());
                            labelCurrency.getStyleClass().add("consolidated-balances-table-currency");
                            Label labelAmount = new Label();
                            labelAmount.setText(moneyItem.getAmount());
                            labelAmount.getStyleClass().add("consolidated-balances-table-amount");

                            box.getChildren().add(labelCurrency);
                            box.getChildren().add(labelAmount);
                            box.getStyleClass().add("consolidated-balances-table-cell");
                            setGraphic(box);
                        } else {
                            setGraphic(null);
                        }
                    }

                };
                return cell;
            }
        };

        baseCustomerCurrency.setCellFactory(tableCallback);
        baseCountryCurrency.setCellFactory(tableCallback);
    }
    

    /** Initialize the information icon tooltip and hover events for showing and hiding it */
    private void initTileTooltip() {
        // Get fxml containing tooltip text
        FXMLLoader loader = new FXMLLoader();
        // The tooltip content comes from a separate FXML resource on the classpath, not from the
        // tile's own FXML.
        loader.setLocation(getClass().getResource("/za/co/sb/core/client/dashboard/javafx/misc/consolidatedBalancesTooltip.fxml"));
        try {
            // On an IOException a warning is logged, tileTooltip keeps its previous value, and the
            // method goes on building the popup.
            tileTooltip = loader.load();
        } catch (IOException e) {
            LOG.warning("Error while running ConsolidatedBalancesTileController.initTileTooltip " + e.getMessage());
        }
        
        // This popup is separate from the map popup and serves only the info icon.
        Popup popup = new Popup();
        popup.getContent().addAll(tileTooltip);
        
        infoIcon.addEventHandler(MouseEvent.MOUSE_ENTERED_TARGET, new EventHandler<MouseEvent>() {
            @Override
            public void handle(MouseEvent event) {
                // The showing check keeps repeated enter events from logging and placing the popup
                // again.
                if (!popup.isShowing()) {
                    FXDashboardLogUtil.logUserMetadata("Info icon", "Dashboard - Thick client", "Consolidated balances tile", "Show tile info tooltip", null);
                    
                    Bounds bounds = ((Node)event.getSource()).getBoundsInLocal();
                    Bounds screenBounds = ((Node)event.getSource()).localToScreen(bounds);
                    // Placed relative to the icon's top-left corner on screen, offset 180 pixels
                    // to the left and 25 pixels down.
                    popup.show(((Node)event.getSource()), screenBounds.getMinX() - 180, screenBounds.getMinY() + 25);
                }
                
            }
        });
        infoIcon.addEventHandler(MouseEvent.MOUSE_EXITED_TARGET, new EventHandler<MouseEvent>() {
            @Override
            public void handle(MouseEvent event) {
                // Hides and logs only when the popup is showing, so each hide is logged once.
                if (popup.isShowing()) {
                    FXDashboardLogUtil.logUserMetadata("Info icon", "Dashboard - Thick client", "Consolidated balances tile", "Hide tile info tooltip", null);
                    popup.hide();
                }
            }
        });
    }

    @FXML
    public void reloadData() {
        // Logged as a reload click; the load then runs through the same path as a refresh.
        FXDashboardLogUtil.logUserMetadata("Click", "Dashboard - Thick client", "Consolidated balances tile", "Reload data", null);
        
        // Calls refresh(ActionEvent) directly, so it does not go through the refreshing guard in
        // refresh().
        refresh(null);
    }
    
    private boolean hasFAPs() {
        // Both permissions are required; lacking either one hides the tile in initialize.
        return AccessPermissionsSingleton.getInstance().hasPermission("StatementsConsolidatedBalanceView") && AccessPermissionsSingleton.getInstance().hasPermission("StatementsAccountBalanceView");
    }
    
    @FXML
    public void consolidatedBalanceTransition() {
        // Fire the flow action on the Swing event thread
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                // Logging and the flow action run on the Swing event thread, not on the JavaFX
                // thread that handled the click.
                FXDashboardLogUtil.logUserMetadata("Click", "Dashboard - Thick client", "Consolidated balances tile", "View consolidated balances", "Consolidated balances screen transition");

                // Opens the general consolidated balances view with no country parameters, unlike
                // the map-label clicks.
                FlowFactory.getInstance().getFlowController().fireAction("ViewConsolidatedBalances");
            }
        });
    }

    @Override
    public void setDashboardItems(List<DashboardItemProvider> providers) {
        // The service receives the whole provider list, not only the matching one.
        service.setItemProviders(providers);
        
        // Find items needed for this tile
        for (DashboardItemProvider provider : providers) {
            // Check if provider is FX provider with the consolidated balances ID
            if ((provider instanceof AbstractFxDashboardItemProvider) && "ConsolidatedBalances".equals(((AbstractFxDashboardItemProvider) provider).getItemId())) {
                // Keeps the first JavaFX provider whose item id is ConsolidatedBalances and stops
                // searching. If none matches, the field keeps its earlier value, and map clicks
                // rely on it.
                consolidatedBalancesProvider = (AbstractFxDashboardItemProvider) provider;
                break;
            }
        }
    }
}
