/*
 * Controls the dashboard to-do tile: it localizes the header, attaches a hover popup to the info
 * icon, and builds six sub-controllers whose content nodes fill a three-column top grid and a
 * bottom row. Refresh requests, from the link or from refresh(), fan out to every sub-controller.
 * Their start, complete and failed events feed a shared counter that keeps the refresh link
 * disabled until all running refreshes end, and each end stamps the last-updated label. Dashboard
 * items passed in are forwarded to the same sub-controllers.
 */
package za.co.sb.core.client.dashboard.javafx.tiles;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.ResourceBundle;
import java.util.logging.Logger;

import javafx.concurrent.WorkerStateEvent;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.geometry.Bounds;
import javafx.geometry.Orientation;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Hyperlink;
import javafx.scene.control.Label;
import javafx.scene.control.Separator;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.stage.Popup;

import za.co.sb.core.client.authentication.AccessPermissionsSingleton;
import za.co.sb.core.client.components.navigation.DashboardItemProvider;
import za.co.sb.core.client.internationalizer.Internationalizer;
import za.co.sb.core.client.logging.factory.LoggerFactory;
import za.co.sb.core.client.utils.FXDashboardLogUtil;
import za.co.sb.core.client.utils.timezone.DateConverter2;
import za.co.sb.core.client.utils.timezone.SBDateFormats;
import za.co.sb.core.client.utils.timezone.SBTimeZones;

public class ToDoTileController extends AbstractTileController {

    private static final Logger LOG = LoggerFactory.getLoggerComponent().getLogger(ToDoTileController.class.getName());

    @FXML
    private Tile tile;

    @FXML
    private Label tileTitle;

    @FXML
    private Hyperlink refreshLink;

    @FXML
    private Label lastUpdated;

    @FXML
    private Hyperlink toDoTileInfoIcon;

    private GridPane toDoTooltip;


    /**
     * Sub-controllers in the order buildComponents creates them; refresh and setDashboardItems
     * walk this list, so it must be filled before either is used.
     */
    private List<AbstractTileComponentController> components = new ArrayList<>();

    /**
     * Number of sub-controller refreshes reported as started but not yet completed or failed;
     * raised by refreshStarted and lowered by refreshCompleted.
     */
    private int refreshingCount = 0;
    /**
     * Set when a refresh round is requested and cleared only when refreshingCount falls to zero or
     * below; refresh() uses it to ignore requests while a round is running.
     */
    private boolean refreshing;


    @FXML
    private GridPane topPane;

    @FXML
    private HBox bottomPane;


    @Override
    public void initialize(URL location, ResourceBundle resources) {
        // The tile is shown only if the user holds at least one of the permissions checked in
        // hasFAPs.
        tile.setUserVisible(hasFAPs()); // show tile according to FAP permissions

        tileTitle.setText(Internationalizer.getInstance().retrieveValue("INIdashboard.ToDo.Title"));
        // The last-updated label starts with the empty placeholder text and is replaced the first
        // time any sub-controller refresh completes or fails.
        lastUpdated.setText(Internationalizer.getInstance().retrieveValue("INIdashboard.Common.LastUpdateEmpty"));

        initTooltip();

        // initialize cannot throw a checked exception, so a failure to build the sub-controllers
        // is rethrown unchecked and stops the tile from initializing.
        try {
            buildComponents();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    private void initTooltip() {
        FXMLLoader loader = new FXMLLoader();
        loader.setLocation(getClass().getResource("/za/co/sb/core/client/dashboard/javafx/misc/toDoTooltip.fxml"));
        try {
            toDoTooltip = loader.load();
        } catch (IOException e) {
            LOG.warning("Error while running ToDoTileController.initTooltip " + e.getMessage());
        }

        // One popup instance is shared by both handlers below, which is how the exit handler can
        // hide what the enter handler showed.
        final Popup popup = new Popup();
        popup.getContent().addAll(toDoTooltip);

        toDoTileInfoIcon.addEventHandler(MouseEvent.MOUSE_ENTERED_TARGET, new EventHandler<MouseEvent>() {
            @Override
            public void handle(MouseEvent event) {
                // The guard keeps repeated enter events from reshowing the popup or logging the
                // show again while it is already open.
                if (!popup.isShowing()) {
                    FXDashboardLogUtil.logUserMetadata("Info icon", "Dashboard - Thick client", "Todo tile", "Show tile info tooltip", null);
                    Bounds bounds = ((Node) event.getSource()).getBoundsInLocal();
                    Bounds screenBounds = ((Node) event.getSource()).localToScreen(bounds);
                    // The popup is anchored to the icon's screen position, 180 pixels left of its
                    // left edge and 25 pixels below its top, so for an icon at screen x=900, y=200
                    // it appears at (720, 225).
                    popup.show(((Node) event.getSource()), screenBounds.getMinX() - 180, screenBounds.getMinY() + 25);
                }
            }
        });

        toDoTileInfoIcon.addEventHandler(MouseEvent.MOUSE_EXITED_TARGET, new EventHandler<MouseEvent>() {
            @Override
            public void handle(MouseEvent event) {
                // The hide event is logged on every exit, before checking whether the popup is
                // actually showing.
                FXDashboardLogUtil.logUserMetadata("Info icon", "Dashboard - Thick client", "Todo tile", "Hide tile info tooltip", null);
                if (popup.isShowing()) {
                    popup.hide();
                }
            }
        });
    }

    /**
     * Payments, transfers and collections go into topPane columns 0, 2 and 4, with vertical
     * separators in columns 1 and 3 on row 0 and a horizontal separator under each on row 1.
     * Re-release, my bills and cash deposit are appended to bottomPane in that order with padded
     * vertical separators between them. Every controller is added to components before the final
     * loop attaches listeners.
     */
    private void buildComponents() throws IOException {
        topPane.setAlignment(Pos.CENTER);

        PaymentsToDoController paymentsController = new PaymentsToDoController();
        components.add(paymentsController);
        Node paymentsNode = paymentsController.getContent();
        topPane.add(paymentsNode, 0, 0);
        topPane.add(buildHorizontalSeparator(), 0, 1);

        topPane.add(buildVerticalSeparator(), 1, 0);

        TransfersToDoController transfersController = new TransfersToDoController();
        components.add(transfersController);
        Node transfersNode = transfersController.getContent();
        topPane.add(transfersNode, 2, 0);
        topPane.add(buildHorizontalSeparator(), 2, 1);

        topPane.add(buildVerticalSeparator(), 3, 0);

        CollectionsToDoController collectionsController = new CollectionsToDoController();
        components.add(collectionsController);
        Node collectionsNode = collectionsController.getContent();
        topPane.add(collectionsNode, 4, 0);
        topPane.add(buildHorizontalSeparator(), 4, 1);


        ReReleaseController reReleaseController = new ReReleaseController();
        components.add(reReleaseController);
        Node reReleaseNode = reReleaseController.getContent();
        bottomPane.getChildren().add(reReleaseNode);

        // Bottom-row separators carry an extra padding class on top of the standard vertical
        // separator style.
        Separator separator = buildVerticalSeparator();
        separator.getStyleClass().add("separator-padding-left");
        bottomPane.getChildren().add(separator);

        MyBillsToDoController myBillsController = new MyBillsToDoController();
        components.add(myBillsController);
        Node myBillsNode = myBillsController.getContent();
        bottomPane.getChildren().add(myBillsNode);

        Separator separator2 = buildVerticalSeparator();
        separator2.getStyleClass().add("separator-padding-left");
        bottomPane.getChildren().add(separator2);

        CashDepositToDoController cashDepositToDoController = new CashDepositToDoController();
        components.add(cashDepositToDoController);
        Node cashDepositNode = cashDepositToDoController.getContent();
        bottomPane.getChildren().add(cashDepositNode);

        // Each sub-controller reports back through three listeners; completion and failure are
        // handled the same way, so a failed refresh still lowers the counter and updates the
        // timestamp.
        for (final AbstractTileComponentController component : components) {
            component.registerRefreshCompleteListener(new EventHandler<WorkerStateEvent>() {
                @Override
                public void handle(WorkerStateEvent t) {
                    refreshCompleted();
                }
            });

            component.registerRefreshStartListener(new EventHandler<WorkerStateEvent>() {
                @Override
                public void handle(WorkerStateEvent t) {
                    refreshStarted();
                    // The link is disabled on each start event, not only when refresh(ActionEvent)
                    // runs.
                    refreshLink.setDisable(true);
                }
            });

            component.registerRefreshFailedListener(new EventHandler<WorkerStateEvent>() {
                @Override
                public void handle(WorkerStateEvent event) {
                    refreshCompleted();
                }
            });
        }
    }

    /**
     * The two separator builders differ only in orientation and style class; a new instance is
     * needed for each position because a JavaFX node can have only one parent.
     */
    private Separator buildVerticalSeparator() {
        Separator separator = new Separator(Orientation.VERTICAL);
        separator.getStyleClass().add("separator-vertical");
        return separator;
    }

    private Separator buildHorizontalSeparator() {
        Separator separator = new Separator(Orientation.HORIZONTAL);
        separator.getStyleClass().add("separator-horizontal");
        return separator;
    }

    /**
     * Handler for the refresh action; the event is never read, which lets refresh() call it with
     * null. It sets refreshing and disables the link before asking every sub-controller to
     * refresh, so a second request through refresh() is ignored while the round runs.
     */
    @FXML
    protected void refresh(ActionEvent event) {
        FXDashboardLogUtil.logUserMetadata("Refresh", "Dashboard - Thick client", "Todo tile", "Fetch data", null);
        refreshing = true;
        refreshLink.setDisable(true);
        for (AbstractTileComponentController component : components) {
            component.refresh();
        }
    }

    private void refreshStarted() {
        refreshingCount++;
    }

    /**
     * Called for each completion or failure. The timestamp is rendered in the user's time zone
     * with short date and time formats and set every time, but the link is re-enabled only when
     * the count drops to zero or below. For example, two starts give a count of 2; the first
     * completion gives 1 and only updates the label, the second gives 0 and also re-enables the
     * link and clears refreshing.
     */
    private void refreshCompleted() {
        refreshingCount--;

        String lastUpdatedString = DateConverter2.renderDateAsString(new Date(), SBDateFormats.SHORT, SBDateFormats.SHORT, SBTimeZones.USER);
        lastUpdated.setText(Internationalizer.getInstance().retrieveValue("INIdashboard.Common.LastUpdate", new String[] {lastUpdatedString}));

        if (refreshingCount <= 0) {
            refreshLink.setDisable(false);
            refreshing = false;
        }
    }

    @Override
    public void refresh() {
        // Skipped while a round is still running, so refresh calls from outside the tile don't
        // overlap it.
        if (refreshing) {
            return;
        }

        refresh(null);
    }

    /**
     * Processing FAP's - Collections, Payments, Transfers, Re-release and Bills
     *
     * @return true if any of the to-do related permissions exists
     */
    private boolean hasFAPs() {
        // The || chain stops at the first permission found, so later keys are looked up only when
        // earlier ones are missing; eleven keys are checked.
        return AccessPermissionsSingleton.getInstance().hasPermission("CollectionsManageOrders-CollectionsApprove") ||
                AccessPermissionsSingleton.getInstance().hasPermission("CollectionsManageOrders-CollectionsAuthorise") ||
                AccessPermissionsSingleton.getInstance().hasPermission("CollectionsManageOrders-CollectionsInterimAudit") ||
                AccessPermissionsSingleton.getInstance().hasPermission("CollectionsCollectionsRepair") ||
                AccessPermissionsSingleton.getInstance().hasPermission("SelfPaymentsInstructionApprove") ||
                AccessPermissionsSingleton.getInstance().hasPermission("SelfPaymentsInstructionAuthorise") ||
                AccessPermissionsSingleton.getInstance().hasPermission("SelfPaymentsInstructionInterimAudit") ||
                AccessPermissionsSingleton.getInstance().hasPermission("SelfPaymentsThirdPartyPaymentRepair") ||
                AccessPermissionsSingleton.getInstance().hasPermission("SelfPaymentsManageOrderReRelease") ||
                AccessPermissionsSingleton.getInstance().hasPermission("SelfPaymentsInterAccountTransferRepair") ||
                AccessPermissionsSingleton.getInstance().hasPermission("SelfAdminBillsView");
    }

    @Override
    public void setDashboardItems(List<DashboardItemProvider> providers) {
        // Each sub-controller gets the same provider list, in build order.
        for (AbstractTileComponentController component : this.components) {
            component.setDashboardItems(providers);
        }
    }

}
