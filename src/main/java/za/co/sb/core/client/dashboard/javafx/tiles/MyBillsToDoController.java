/*
 * Drives the bills sub-tile of the to-do tile, which shows a single count of bills awaiting
 * payment as a count link and a text link. A MyBillsService writes the count into the shared
 * ComponentProperties. The count link's text is bound to that count, and a listener enables or
 * disables both links when the value changes. The superclass's success and failure handlers are
 * attached to the service. Clicking either link logs the click and fires the bills flow on the
 * Swing event dispatch thread.
 */
package za.co.sb.core.client.dashboard.javafx.tiles;

import java.net.URL;
import java.util.List;
import java.util.ResourceBundle;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.concurrent.Service;
import javafx.concurrent.WorkerStateEvent;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.scene.control.Hyperlink;

import javax.swing.SwingUtilities;

import za.co.sb.core.client.authentication.AccessPermissionsSingleton;
import za.co.sb.core.client.components.navigation.DashboardItemProvider;
import za.co.sb.core.client.components.navigation.FlowFactory;
import za.co.sb.core.client.dashboard.javafx.tiles.model.ComponentProperties;
import za.co.sb.core.client.dashboard.javafx.tiles.service.MyBillsService;
import za.co.sb.core.client.internationalizer.Internationalizer;
import za.co.sb.core.client.utils.FXDashboardLogUtil;

public class MyBillsToDoController extends AbstractTileComponentController {

    private ComponentProperties properties = new ComponentProperties();

    /**
     * Takes properties in its constructor, so properties must stay declared above this field.
     */
    private MyBillsService service = new MyBillsService(properties);

    @FXML
    private Hyperlink paymentsCountLink;
    @FXML
    private Hyperlink paymentsTextLink;

    @Override
    public void initialize(URL location, ResourceBundle resources) {
        super.initialize(location, resources);
        // Every count except payments is set to zero, because payments is the only count this tile
        // shows.
        properties.setRepairCount(0L);
        properties.setApprovalCount(0L);
        properties.setAuthCount(0L);
        properties.setAuditCount(0L);
        properties.setTransfersCount(0L);

        title.setText(Internationalizer.getInstance().retrieveValue("INIdashboard.ToDo.MyBillsSubtile.Title"));

        noTasksLabel.setText(Internationalizer.getInstance().retrieveValue("INIdashboard.ToDo.MyBillsSubtile.NoTasks"));

        paymentsTextLink.setText(Internationalizer.getInstance().retrieveValue("INIdashboard.ToDo.MyBillsSubtile.AwaitingPayment"));

        // Bound, so the link text follows the property and cannot be set directly.
        paymentsCountLink.textProperty().bind(properties.paymentsCountProperty());
        properties.paymentsCountProperty().addListener(new ChangeListener<String>() {

            @Override
            public void changed(ObservableValue<? extends String> observable, String oldVal, String newVal) {
                // Only an exact match with EMPTY_VALUE disables the links; any other value, null
                // included, enables them.
                if (ComponentProperties.EMPTY_VALUE.equals(newVal)) {
                    paymentsCountLink.setDisable(true);
                    paymentsTextLink.setDisable(true);
                } else {
                    paymentsCountLink.setDisable(false);
                    paymentsTextLink.setDisable(false);
                }
            }
        });

        // These handlers fire after every completed run of the service, including reloads.
        service.addEventHandler(WorkerStateEvent.WORKER_STATE_SUCCEEDED, super.eventHandlerNoTasks);

        service.addEventHandler(WorkerStateEvent.WORKER_STATE_FAILED, super.eventHandlerErrorLoading);
    }

    @Override
    protected boolean hasFAP() {
        // The tile is available only to users with the bills view permission.
        return AccessPermissionsSingleton.getInstance().hasPermission("SelfAdminBillsView");
    }

    @Override
    protected Service<ComponentProperties> getService() {
        return service;
    }

    /**
     * Handlers for task types this tile has no links for; they do nothing.
     */
    @Override
    @FXML
    protected void authAction(ActionEvent event) {
    }

    @Override
    @FXML
    protected void approvalsAction(ActionEvent event) {
    }

    @Override
    @FXML
    protected void repairAction(ActionEvent event) {
    }

    @Override
    @FXML
    protected void auditAction(ActionEvent event) {
    }

    @Override
    @FXML
    protected void paymentsAction(ActionEvent event) {
        FXDashboardLogUtil.logUserMetadata("Click", "Dashboard - Thick client", "Todo tile", "MyBills subtile", "Open MyBills");

        // The click is logged on the JavaFX thread before the flow is queued on the Swing thread.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                FlowFactory.getInstance().getFlowController().fireAction("BillsAwaitingPayment");
            }
        });
    }

    @Override
    @FXML
    protected void transfersAction(ActionEvent event) {
    }

    @Override
    protected String getFxml() {
        // Classpath location of this tile's layout.
        return "/za/co/sb/core/client/dashboard/javafx/tiles/toDoTileMyBillsComponent.fxml";
    }

    @Override
    protected ComponentProperties getProperties() {
        return properties;
    }

    @Override
    @FXML
    protected void doCallServiceAgain() {
        FXDashboardLogUtil.logUserMetadata("Click", "Dashboard - Thick client", "Todo tile", "MyBills subtile", "Reload data");
        super.doCallServiceAgain();
    }

    @Override
    public void setDashboardItems(List<DashboardItemProvider> dashboardItems) {
        // The providers are passed straight to the service, which uses them when loading the
        // count.
        service.setItemProviders(dashboardItems);
    }
}
