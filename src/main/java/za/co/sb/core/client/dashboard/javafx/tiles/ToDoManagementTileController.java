/*
 * Builds the To-do account management tile and coordinates refreshes of its three subtile
 * controllers: admin, notice actions and stop payments. initialize decides visibility from five
 * permissions, loads a hover tooltip and places each subtile in the grid with vertical separators
 * between them. Each subtile's refresh start, completion and failure events feed a shared counter.
 * The refresh link stays disabled until that counter drops back to zero, and every completion or
 * failure stamps the last-updated label. The refreshing flag stops the public refresh from
 * starting a second round while one is running.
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
import javafx.scene.Node;
import javafx.scene.control.Hyperlink;
import javafx.scene.control.Label;
import javafx.scene.control.Separator;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.GridPane;
import javafx.stage.Popup;

import za.co.sb.core.client.authentication.AccessPermissionsSingleton;
import za.co.sb.core.client.components.navigation.DashboardItemProvider;
import za.co.sb.core.client.internationalizer.Internationalizer;
import za.co.sb.core.client.logging.factory.LoggerFactory;
import za.co.sb.core.client.utils.FXDashboardLogUtil;
import za.co.sb.core.client.utils.timezone.DateConverter2;
import za.co.sb.core.client.utils.timezone.SBDateFormats;
import za.co.sb.core.client.utils.timezone.SBTimeZones;

public class ToDoManagementTileController extends AbstractTileController {

    private static final Logger LOG = LoggerFactory.getLoggerComponent().getLogger(ToDoManagementTileController.class.getName());

    @FXML
    private Tile tile;

    @FXML
    private Label tileTitle;

    @FXML
    private GridPane tileContentPane;

    @FXML
    private Hyperlink refreshLink;

    @FXML
    private Label lastUpdated;

    @FXML
    private Hyperlink infoIcon;

    private GridPane tooltip;

    /**
     * Filled only by buildComponents during initialize. Before that, refresh and setDashboardItems
     * reach no subtiles.
     */
    private List<AbstractTileComponentController> components = new ArrayList<>();

    /**
     * Incremented by each subtile's start event and decremented by its completion or failure.
     */
    private int refreshingCount = 0;
    /**
     * Set by the refresh handler and cleared only when the counter reaches zero. It guards the
     * public refresh against overlapping rounds.
     */
    private boolean refreshing;


    @Override
    public void initialize(URL url, ResourceBundle resourceBundle) {

        tile.setUserVisible(hasFAPs());

        tileTitle.setText(Internationalizer.getInstance().retrieveValue("INIdashboard.ToDoManagement.Title"));
        lastUpdated.setText(Internationalizer.getInstance().retrieveValue("INIdashboard.Common.LastUpdateEmpty"));

        initTooltip();

        // An IOException here is rethrown unchecked, so a subtile that fails to load aborts
        // initialization of the tile.
        try {
            buildComponents();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    private void initTooltip() {
        FXMLLoader loader = new FXMLLoader();
        // If loading fails, the error is only logged and tooltip keeps its previous value.
        loader.setLocation(getClass().getResource("/za/co/sb/core/client/dashboard/javafx/misc/toDoManagementTooltip.fxml"));

        try {
            tooltip = loader.load();
        } catch (IOException e) {
            LOG.warning("Error while running ToDoManagementTileController.initTooltip " + e.getMessage());
        }

        final Popup popup = new Popup();
        popup.getContent().addAll(tooltip);

        // Shows the popup only if it is not already open. It is placed 180 px left of the icon's
        // screen left edge and 25 px below its top edge. For example, an icon at screen (900, 300)
        // puts the popup at (720, 325).
        infoIcon.addEventHandler(MouseEvent.MOUSE_ENTERED_TARGET, new EventHandler<MouseEvent>() {
            @Override
            public void handle(MouseEvent event) {
                if (!popup.isShowing()) {
                    FXDashboardLogUtil.logUserMetadata("Info icon",
                                                        "Dashboard - Thick client",
                                                        "Todo account management tile",
                                                        "Show tile info tooltip",
                                                        null);
                    Bounds bounds = ((Node) event.getSource()).getBoundsInLocal();
                    Bounds screenBounds = ((Node) event.getSource()).localToScreen(bounds);
                    popup.show(((Node) event.getSource()),
                            screenBounds.getMinX() - 180,
                            (screenBounds.getMinY() + 25));
                }
            }
        });

        // Logs on every exit, but hides only when the popup is showing.
        infoIcon.addEventHandler(MouseEvent.MOUSE_EXITED_TARGET, new EventHandler<MouseEvent>() {
            @Override
            public void handle(MouseEvent event) {
                FXDashboardLogUtil.logUserMetadata("Info icon",
                        "Dashboard - Thick client",
                        "Todo account management tile",
                        "Hide tile info tooltip",
                        null);
                if (popup.isShowing())
                    popup.hide();
            }
        });
    }

    private void buildComponents() throws IOException {


        // Layout puts the subtiles in grid columns 0, 2 and 4 of row 0. Separators sit in columns
        // 1 and 3, each spanning one column and two rows.
        AdminToDoController adminController = new AdminToDoController();
        components.add(adminController);
        Node adminNode = adminController.getContent();
        tileContentPane.add(adminNode, 0, 0);

        Separator separator1 = buildVerticalSeparator();
        tileContentPane.add(separator1, 1, 0, 1, 2);

        NoticeActionsToDoController noticeController = new NoticeActionsToDoController();
        components.add(noticeController);
        Node noticeNode = noticeController.getContent();
        tileContentPane.add(noticeNode, 2, 0);

        Separator separator2 = buildVerticalSeparator();
        tileContentPane.add(separator2, 3, 0, 1, 2);

        StopPaymentsToDoController stopPaymentsController = new StopPaymentsToDoController();
        components.add(stopPaymentsController);
        Node stopPaymentsNode = stopPaymentsController.getContent();
        tileContentPane.add(stopPaymentsNode, 4, 0);

        // Every subtile feeds the same counter. Failure is handled like completion, so a failed
        // subtile still releases the refresh link and updates the last-updated time.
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
                    // The link is disabled here as well as in the refresh handler, so a subtile
                    // that starts loading on its own also locks it.
                    refreshStarted();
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
     * The inline minimum height of 250 keeps the separators tall even when the subtiles are short.
     */
    private Separator buildVerticalSeparator() {
        Separator separator = new Separator(Orientation.VERTICAL);
        separator.getStyleClass().add("separator-vertical");
        separator.setStyle("-fx-min-height:250;");
        return separator;
    }

    @FXML
    protected void refresh(ActionEvent event) {
        FXDashboardLogUtil.logUserMetadata("Refresh",
                "Dashboard - Thick client",
                "Todo account management tile",
                "Fetch data",
                 null);
        // The counter is not reset here. It only grows as start events actually arrive from the
        // subtiles.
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
     * Worked example: three subtiles start, so the counter is 3. Two complete, leaving 1, and the
     * link stays disabled. The third fails, leaving 0, so the link is re-enabled and refreshing is
     * cleared. The <= test also releases the link if the count goes below zero.
     */
    private void refreshCompleted() {
        refreshingCount--;
        // The current time is rendered with SHORT date and time formats in the user time zone,
        // then passed as the argument of the LastUpdate message.
        String lastUpdatedString = DateConverter2.renderDateAsString(new Date(), SBDateFormats.SHORT, SBDateFormats.SHORT, SBTimeZones.USER);
        lastUpdated.setText(Internationalizer.getInstance().retrieveValue("INIdashboard.Common.LastUpdate",
                new String[]{lastUpdatedString}));
        if (refreshingCount <= 0) {
            refreshLink.setDisable(false);
            refreshing = false;
        }
    }

    private boolean hasFAPs() {
        // The tile is shown if the user holds any one of the five permissions.
        return AccessPermissionsSingleton.getInstance().hasPermission("SelfAdminAuthorisationEventMultipleAuthorise") ||
                AccessPermissionsSingleton.getInstance().hasPermission("SelfAdminAuthorisationEventMultipleAudit") ||
                AccessPermissionsSingleton.getInstance().hasPermission("SelfAdminNoticeInstructionsAudit") ||
                AccessPermissionsSingleton.getInstance().hasPermission("SelfAdminNoticeInstructionsAuthorise") ||
                AccessPermissionsSingleton.getInstance().hasPermission("SelfAdminDomesticStopPaymentsAuthorise");
    }

    @Override
    public void refresh() {
        // Ignored while a round started by the refresh handler is still running.
        if (refreshing) {
            return;
        }
        // A null event is passed through because the handler never reads its event.
        refresh(null);
    }

    @Override
    public void setDashboardItems(List<DashboardItemProvider> providers) {
        // Forwards the same list to each subtile, which passes it to its own service.
        for (AbstractTileComponentController component : components) {
            component.setDashboardItems(providers);
        }
    }
}
