/*
 * Drives the notice-actions subtile of the to-do dashboard tile, which shows audit and authorise
 * counts as hyperlinks. The constructor pairs a ComponentProperties model with a
 * NoticeActionsService that writes into that same model, and initialize binds the count links to
 * the model so their text follows whatever the service puts there. Listeners on the count
 * properties enable or disable each link pair depending on whether the count equals
 * ComponentProperties.EMPTY_VALUE. Clicks are logged and then turned into flow actions on the
 * Swing event thread, and hasFAP decides from the user's permissions whether the subtile applies
 * at all.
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
import za.co.sb.core.client.dashboard.javafx.tiles.service.NoticeActionsService;
import za.co.sb.core.client.internationalizer.Internationalizer;
import za.co.sb.core.client.utils.FXDashboardLogUtil;

public class NoticeActionsToDoController extends AbstractTileComponentController {

    /**
     * Shared model: the service fills it and the bound links read it, so both must refer to this
     * one instance, which is why the service is built from it in the constructor.
     */
    private ComponentProperties properties;
    private NoticeActionsService service;

    public NoticeActionsToDoController() {
        properties = new ComponentProperties();
        service = new NoticeActionsService(properties);
    }

    @FXML
    private Hyperlink auditCountLink;
    @FXML
    private Hyperlink auditTextLink;
    @FXML
    private Hyperlink authCountLink;
    @FXML
    private Hyperlink authTextLink;

    @Override
    public void initialize(URL url, ResourceBundle resources) {
        super.initialize(url, resources);
        // Payment, transfer, approval and repair counts are set to zero; this subtile has no links
        // for them, and only the audit and authorise counts are bound below.
        properties.setPaymentsCount(0L);
        properties.setTransfersCount(0L);

        properties.setApprovalCount(0L);
        properties.setRepairCount(0L);

        title.setText(Internationalizer.getInstance().retrieveValue("INIdashboard.ToDoManagement.NoticeActionsSubtile.Title"));
        noTasksLabel.setText(Internationalizer.getInstance().retrieveValue("INIdashboard.ToDoManagement.NoticeActionsSubtile.NoTasks"));

        auditTextLink.setText(Internationalizer.getInstance().retrieveValue("INIdashboard.ToDo.Common.Audit"));
        authTextLink.setText(Internationalizer.getInstance().retrieveValue("INIdashboard.ToDo.Common.Authorise"));

        // Binding ties the link text to the model, so calling setText on this link afterwards
        // would throw; change the model property instead.
        auditCountLink.textProperty().bind(properties.auditCountProperty());
        // A ChangeListener fires only when the value changes, so the links keep their FXML enable
        // state until the service first writes a different audit count.
        properties.auditCountProperty().addListener(new ChangeListener<String>() {
            @Override
            public void changed(ObservableValue<? extends String> observable, String oldVal, String newVal) {
                // Equality with EMPTY_VALUE means there is nothing to show, so the number and its
                // caption are disabled together; any other value re-enables both.
                if (ComponentProperties.EMPTY_VALUE.equals(newVal)) {
                    auditCountLink.setDisable(true);
                    auditTextLink.setDisable(true);
                } else {
                    auditCountLink.setDisable(false);
                    auditTextLink.setDisable(false);
                }
            }
        });

        authCountLink.textProperty().bind(properties.authCountProperty());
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

        // Handlers kept in the base controller are attached for the succeeded and failed worker
        // states; because they are added in initialize, a run of the service before this point
        // would not reach them.
        service.addEventHandler(WorkerStateEvent.WORKER_STATE_SUCCEEDED, super.eventHandlerNoTasks);
        service.addEventHandler(WorkerStateEvent.WORKER_STATE_FAILED, super.eventHandlerErrorLoading);
    }

    @Override
    protected boolean hasFAP() {
        // Either permission is enough: a user with audit rights but no authorise rights still gets
        // the subtile.
        return AccessPermissionsSingleton.getInstance().hasPermission("SelfAdminNoticeInstructionsAudit") || AccessPermissionsSingleton.getInstance().hasPermission("SelfAdminNoticeInstructionsAuthorise");
    }

    @Override
    protected String getFxml() {
        return "/za/co/sb/core/client/dashboard/javafx/tiles/toDoTileNoticeActionsComponent.fxml";
    }

    @Override
    protected Service<ComponentProperties> getService() {
        return service;
    }

    @FXML
	@Override
    protected void authAction(ActionEvent event) {
        FXDashboardLogUtil.logUserMetadata("Click", "Dashboard - Thick client", "Todo account management tile", "Notice Actions subtile", "Open notice actions authorizations");
        // fireAction is queued onto the Swing event dispatch thread instead of being called on the
        // JavaFX thread that delivered the click; the log entry is written first, still on the
        // JavaFX thread.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                FlowFactory.getInstance().getFlowController().fireAction("ViewAuthorise");
            }
        });
    }

    @FXML
	@Override
    protected void auditAction(ActionEvent event) {
        FXDashboardLogUtil.logUserMetadata("Click", "Dashboard - Thick client", "Todo account management tile", "Notice Actions subtile", "Open notice actions audit");
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                FlowFactory.getInstance().getFlowController().fireAction("ViewAudit");
            }
        });
    }

	/**
	 * Approval, repair, payment and transfer have no links in this subtile, so these handlers do
	 * nothing.
	 */
	@FXML
	@Override
	protected void approvalsAction(ActionEvent event) {

	}

	@FXML
	@Override
	protected void repairAction(ActionEvent event) {

	}

	@FXML
	@Override
	protected void paymentsAction(ActionEvent event) {

	}

	@FXML
	@Override
	protected void transfersAction(ActionEvent event) {

	}

	@Override
    protected ComponentProperties getProperties() {
        return properties;
    }

    @Override
    @FXML
    protected void doCallServiceAgain() {
        // The reload click is logged before the base class performs the actual reload.
        FXDashboardLogUtil.logUserMetadata("Click", "Dashboard - Thick client", "Todo account management tile", "Notice Actions subtile", "Reload data");
        super.doCallServiceAgain();
    }

    @Override
    public void setDashboardItems(List<DashboardItemProvider> itemProviders) {
        // Providers are passed straight to the service; the controller keeps no reference of its
        // own.
        service.setItemProviders(itemProviders);
    }
}
