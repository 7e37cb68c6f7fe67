/*
 * Drives the Re-release subtile of the To-do tile, which shows and links to counts of payments and
 * transfers awaiting re-release. A ComponentProperties instance is shared by the ReReleaseService,
 * which fills it, and the FXML links, whose text is bound to its payments and transfers counts.
 * Listeners enable or disable each link pair depending on whether its count equals EMPTY_VALUE.
 * Service success and failure events are passed to handlers inherited from the base controller.
 * Clicking a link logs the click and fires a navigation action on the Swing thread.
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
import za.co.sb.core.client.dashboard.javafx.tiles.service.ReReleaseService;
import za.co.sb.core.client.internationalizer.Internationalizer;
import za.co.sb.core.client.utils.FXDashboardLogUtil;

public class ReReleaseController extends AbstractTileComponentController{

    /**
     * Must be declared before the service field: field initializers run in textual order, so the
     * service would otherwise receive null.
     */
    private ComponentProperties properties = new ComponentProperties();
    /**
     * Receives the same properties instance returned by getProperties, so whatever the service
     * writes shows up in the bound links.
     */
    private ReReleaseService service = new ReReleaseService(properties);

    @FXML
    private Hyperlink paymentsCountLink;

    @FXML
    private Hyperlink paymentsTextLink;

    @FXML
    private Hyperlink transfersCountLink;

    @FXML
    private Hyperlink transfersTextLink;

    @Override
    public void initialize(URL url, ResourceBundle resourceBundle) {
        super.initialize(url, resourceBundle);

        // Seeds the four counters this subtile has no links for with zero before any load.
        properties.setRepairCount(0l);
        properties.setApprovalCount(0l);
        properties.setAuthCount(0l);
        properties.setAuditCount(0l);

        title.setText(Internationalizer.getInstance().retrieveValue("INIdashboard.ToDo.RereleaseSubtile.Title"));
        noTasksLabel.setText(Internationalizer.getInstance().retrieveValue("INIdashboard.ToDo.RereleaseSubtile.NoTasks"));

        transfersTextLink.setText(Internationalizer.getInstance().retrieveValue("INIdashboard.ToDo.RereleaseSubtile.Transfers"));
        paymentsTextLink.setText(Internationalizer.getInstance().retrieveValue("INIdashboard.ToDo.RereleaseSubtile.Payments"));
        // Once bound, the link text follows the property and can no longer be set directly.
        paymentsCountLink.textProperty().bind(properties.paymentsCountProperty());
        // A ChangeListener runs only when the value changes, so the links keep the disabled state
        // the FXML gives them until the first change. EMPTY_VALUE disables both the count and the
        // text link. Any other value enables both.
        properties.paymentsCountProperty().addListener(new ChangeListener<String>() {
            @Override
            public void changed(ObservableValue<? extends String> observable, String oldVal, String newVal) {
                if (ComponentProperties.EMPTY_VALUE.equals(newVal)) {
                    paymentsCountLink.setDisable(true);
                    paymentsTextLink.setDisable(true);
                } else {
                    paymentsCountLink.setDisable(false);
                    paymentsTextLink.setDisable(false);
                }
            }
        });

        transfersCountLink.textProperty().bind(properties.transfersCountProperty());
        properties.transfersCountProperty().addListener(new ChangeListener<String>() {
            @Override
            public void changed(ObservableValue<? extends String> observable, String oldVal, String newVal) {
                if (ComponentProperties.EMPTY_VALUE.equals(newVal)) {
                    transfersCountLink.setDisable(true);
                    transfersTextLink.setDisable(true);
                } else {
                    transfersCountLink.setDisable(false);
                    transfersTextLink.setDisable(false);
                }
            }
        });

        // Registered after the bindings and listeners, so the inherited handlers run against a
        // fully wired subtile.
        service.addEventHandler(WorkerStateEvent.WORKER_STATE_SUCCEEDED, super.eventHandlerNoTasks);

        service.addEventHandler(WorkerStateEvent.WORKER_STATE_FAILED, super.eventHandlerErrorLoading);
    }

    @Override
    protected boolean hasFAP() {
        // The permission string decides whether this subtile applies to the user.
        return AccessPermissionsSingleton.getInstance().hasPermission("SelfPaymentsManageOrderReRelease");
    }

    @Override
    protected Service<ComponentProperties> getService() {
        return service;
    }

    @FXML
    @Override
    protected void authAction(ActionEvent actionEvent) {

    }

    @FXML
    @Override
    protected void approvalsAction(ActionEvent actionEvent) {

    }

    @FXML
    @Override
    protected void repairAction(ActionEvent actionEvent) {

    }

    @FXML
    @Override
    protected void auditAction(ActionEvent actionEvent) {

    }

    @FXML
    @Override
    protected void paymentsAction(ActionEvent actionEvent) {
        // Logs the click before navigating.
        FXDashboardLogUtil.logUserMetadata("Click",
                "Dashboard - Thick client",
                "Todo tile",
                "Rerelease subtile",
                "Open rerelease payments");
        // The click arrives on the JavaFX application thread. The navigation is queued on the
        // Swing event dispatch thread instead. The action name matches
        // PROVIDER_REREALEASE_PAYMENTS in ServiceConstants.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                FlowFactory.getInstance().getFlowController().fireAction("ReReleasePayments");
            }
        });
    }

    @FXML
    @Override
    protected void transfersAction(ActionEvent actionEvent) {
        FXDashboardLogUtil.logUserMetadata("Click",
                "Dashboard - Thick client",
                "Todo tile",
                "Rerelease subtile",
                "Open rerelease transfers");
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                // The action name matches PROVIDER_REREALEASE_TRANSFERS in ServiceConstants.
                FlowFactory.getInstance().getFlowController().fireAction("ReReleaseTransfers");
            }
        });
    }

    @Override
    protected String getFxml() {
        // Classpath resource holding this subtile's layout and the fx:id links injected above.
        return "/za/co/sb/core/client/dashboard/javafx/tiles/toDoTileReReleaseComponent.fxml";
    }

    @Override
    protected ComponentProperties getProperties() {
        return properties;
    }

    @FXML
    @Override
    protected void doCallServiceAgain() {
        FXDashboardLogUtil.logUserMetadata("Click",
                "Dashboard - Thick client",
                "Todo tile",
                "Rerelease subtile",
                "Reload data");
        // Logs the reload click first, then leaves the reload itself to the base class.
        super.doCallServiceAgain();
    }

    @Override
    public void setDashboardItems(List<DashboardItemProvider> providers) {
        // Providers go straight to the service. This controller keeps no copy.
        service.setItemProviders(providers);
    }
}
