/*
 * Drives the Stop Payments subtile of the To-do account management tile, which shows one count:
 * stop payments awaiting authorisation. A ComponentProperties instance is filled by the
 * StopPaymentsService and read by the auth link, whose text is bound to the auth count. A listener
 * disables the link pair while that count equals EMPTY_VALUE. Clicking the link logs the click and
 * fires the viewStopPayment action on the Swing thread.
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
import za.co.sb.core.client.dashboard.javafx.tiles.service.StopPaymentsService;
import za.co.sb.core.client.internationalizer.Internationalizer;
import za.co.sb.core.client.utils.FXDashboardLogUtil;

public class StopPaymentsToDoController extends AbstractTileComponentController{

    /**
     * Declared before the service so it exists when the service's initializer passes it in.
     */
    private ComponentProperties properties = new ComponentProperties();
    private StopPaymentsService service = new StopPaymentsService(properties);

    @FXML
    private Hyperlink authCountLink;

    @FXML
    private Hyperlink authTextLink;

    @Override
    public void initialize(URL url, ResourceBundle resourceBundle) {
        super.initialize(url, resourceBundle);

        // Zeroes every counter except the auth count, the only one with a link on this subtile.
        properties.setRepairCount(0l);
        properties.setApprovalCount(0l);
        properties.setAuditCount(0l);
        properties.setPaymentsCount(0l);
        properties.setTransfersCount(0l);

        title.setText(Internationalizer.getInstance().retrieveValue("INIdashboard.ToDoManagement.StopPaymentsSubtile.Title"));
        noTasksLabel.setText(Internationalizer.getInstance().retrieveValue("INIdashboard.ToDoManagement.StopPaymentsSubtile.NoTasks"));

        authTextLink.setText(Internationalizer.getInstance().retrieveValue("INIdashboard.ToDo.Common.Authorise"));
        // Binding makes the link text track the auth count, so it cannot be set directly
        // afterwards.
        authCountLink.textProperty().bind(properties.authCountProperty());
        // Fires only on a change. Until the first change, the links keep their FXML disabled
        // state. EMPTY_VALUE disables both links, and any other value enables them.
        properties.authCountProperty().addListener(new ChangeListener<String>() {
            @Override
            public void changed(ObservableValue<? extends String> observable, String oldVal, String newVal) {
                if (ComponentProperties.EMPTY_VALUE.equals(newVal)) {
                    authCountLink.setDisable(true);
                    authTextLink.setDisable(true);
                } else {
                    authCountLink.setDisable(false);
                    authTextLink.setDisable(false);
                }
            }
        });

        service.addEventHandler(WorkerStateEvent.WORKER_STATE_SUCCEEDED, super.eventHandlerNoTasks);

        service.addEventHandler(WorkerStateEvent.WORKER_STATE_FAILED, super.eventHandlerErrorLoading);
    }

    @Override
    protected boolean hasFAP() {
        return AccessPermissionsSingleton.getInstance().hasPermission("SelfAdminDomesticStopPaymentsAuthorise");
    }

    @Override
    protected Service<ComponentProperties> getService() {
        return service;
    }

    @FXML
    @Override
    protected void authAction(ActionEvent actionEvent) {
        FXDashboardLogUtil.logUserMetadata("Click",
                "Dashboard - Thick client",
                "Todo account management tile",
                "Stop Payments subtile",
                "Open Stop Payments");
        // Queued on the Swing event dispatch thread rather than run on the JavaFX thread that
        // delivered the click.
        SwingUtilities.invokeLater(() -> FlowFactory.getInstance().getFlowController().fireAction("viewStopPayment"));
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

    }

    @FXML
    @Override
    protected void transfersAction(ActionEvent actionEvent) {

    }

    @Override
    protected String getFxml() {
        return "/za/co/sb/core/client/dashboard/javafx/tiles/toDoTileStopPaymentsComponent.fxml";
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
                "Todo account management tile",
                "Stop Payments subtile",
                "Reload data");
        // Logs the reload click, then delegates the reload to the base class.
        super.doCallServiceAgain();
    }


    @Override
    public void setDashboardItems(List<DashboardItemProvider> providers) {
        // Hands the providers to the service as is.
        service.setItemProviders(providers);
    }
}
