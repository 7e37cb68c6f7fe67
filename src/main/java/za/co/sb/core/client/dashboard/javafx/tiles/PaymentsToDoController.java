/*
 * Controls the payments subtile of the to-do tile, showing approval, audit, authorise and repair
 * counts as hyperlinks that open the matching payments screens. The constructor builds a
 * ComponentProperties model and a PaymentsService that writes into it. initialize sets the
 * captions, binds each count link's text to its model property, and adds a listener that disables
 * a count link and its caption whenever the count equals ComponentProperties.EMPTY_VALUE. The
 * service's succeeded and failed events go to handlers from the base controller. Each click is
 * logged on the JavaFX thread, and the matching flow action is then fired on the Swing event
 * dispatch thread.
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
import za.co.sb.core.client.dashboard.javafx.tiles.service.PaymentsService;
import za.co.sb.core.client.internationalizer.Internationalizer;
import za.co.sb.core.client.utils.FXDashboardLogUtil;

public class PaymentsToDoController extends AbstractTileComponentController {

    /**
     * One model is shared by the service, which fills it, and by the four bound links, which
     * display it.
     */
    private ComponentProperties properties;
    private PaymentsService service;

    public PaymentsToDoController() {
        properties = new ComponentProperties();
        service = new PaymentsService(properties);
    }

    /**
     * Each count link is paired with a caption link, and the listeners in initialize enable and
     * disable each pair together.
     */
    @FXML
    private Hyperlink approvalCountLink;
    @FXML
    private Hyperlink approvalTextLink;
    @FXML
    private Hyperlink auditCountLink;
    @FXML
    private Hyperlink auditTextLink;
    @FXML
    private Hyperlink authCountLink;
    @FXML
    private Hyperlink authTextLink;
    @FXML
    private Hyperlink repairCountLink;
    @FXML
    private Hyperlink repairTextLink;

    @Override
    public void initialize(URL url, ResourceBundle resources) {
        super.initialize(url, resources);
        approvalTextLink.setText(Internationalizer.getInstance().retrieveValue("INIdashboard.ToDo.Common.Approvals"));
        auditTextLink.setText(Internationalizer.getInstance().retrieveValue("INIdashboard.ToDo.Common.Audit"));
        authTextLink.setText(Internationalizer.getInstance().retrieveValue("INIdashboard.ToDo.Common.Authorise"));
        repairTextLink.setText(Internationalizer.getInstance().retrieveValue("INIdashboard.ToDo.Common.Repair"));

        // Only the payments and transfers counts are preset to zero; the approval, audit,
        // authorise and repair counts are left as the model holds them and are then bound to the
        // links.
        properties.setPaymentsCount(0L);
        properties.setTransfersCount(0L);

        title.setText(Internationalizer.getInstance().retrieveValue("INIdashboard.ToDo.PaymentsSubtile.Title"));
        noTasksLabel.setText(Internationalizer.getInstance().retrieveValue("INIdashboard.ToDo.PaymentsSubtile.NoTasks"));

        // Binding ties the link text to the model property, so calling setText on this link later
        // would throw; change the model instead.
        approvalCountLink.textProperty().bind(properties.approvalCountProperty());
        // The listener runs only when the value changes, so the links keep their FXML enable state
        // until the service first writes an approval count that differs from the current one.
        properties.approvalCountProperty().addListener(new ChangeListener<String>() {
            @Override
            public void changed(ObservableValue<? extends String> observable, String oldVal, String newVal) {
                // For example, if the service sets the approval count to EMPTY_VALUE, both
                // approval links are disabled; when it later sets any other string, both are
                // enabled again.
                if (ComponentProperties.EMPTY_VALUE.equals(newVal)) {
                    approvalCountLink.setDisable(true);
                    approvalTextLink.setDisable(true);
                } else {
                    approvalCountLink.setDisable(false);
                    approvalTextLink.setDisable(false);
                }
            }
        });

        auditCountLink.textProperty().bind(properties.auditCountProperty());
        properties.auditCountProperty().addListener(new ChangeListener<String>() {
            @Override
            public void changed(ObservableValue<? extends String> observable, String oldVal, String newVal) {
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

        repairCountLink.textProperty().bind(properties.repairCountProperty());
        properties.repairCountProperty().addListener(new ChangeListener<String>() {
            @Override
            public void changed(ObservableValue<? extends String> observable, String oldVal, String newVal) {
                if (ComponentProperties.EMPTY_VALUE.equals(newVal)) {
                    repairCountLink.setDisable(true);
                    repairTextLink.setDisable(true);
                } else {
                    repairCountLink.setDisable(false);
                    repairTextLink.setDisable(false);
                }
            }
        });

        // Handlers held by the base controller are attached for the succeeded and failed states of
        // the service; they are added in initialize, so any run of the service before this point
        // would not reach them.
        service.addEventHandler(WorkerStateEvent.WORKER_STATE_SUCCEEDED, super.eventHandlerNoTasks);
        service.addEventHandler(WorkerStateEvent.WORKER_STATE_FAILED, super.eventHandlerErrorLoading);
    }

    @Override
    protected boolean hasFAP() {
        // Any one of the four permissions is enough; for example, a user with only the repair
        // permission still gets the subtile.
        return AccessPermissionsSingleton.getInstance().hasPermission("SelfPaymentsInstructionApprove") 
                || AccessPermissionsSingleton.getInstance().hasPermission("SelfPaymentsInstructionAuthorise")
                || AccessPermissionsSingleton.getInstance().hasPermission("SelfPaymentsInstructionInterimAudit")
                || AccessPermissionsSingleton.getInstance().hasPermission("SelfPaymentsThirdPartyPaymentRepair");
    }

    @Override
    protected Service<ComponentProperties> getService() {
        return service;
    }

    @FXML
    @Override
    protected void authAction(ActionEvent event) {
        FXDashboardLogUtil.logUserMetadata("Click", "Dashboard - Thick client", "Todo tile", "Payments subtile", "Open payment authorizations");
        // fireAction is queued onto the Swing event dispatch thread instead of being called on the
        // JavaFX thread that delivered the click; the log entry is written first, on the JavaFX
        // thread.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                FlowFactory.getInstance().getFlowController().fireAction("PaymentsAuth");
            }
        });
    }

    @FXML
    @Override
    protected void approvalsAction(ActionEvent event) {
        // Follows the same pattern as authorisation: the click is logged, then the payment
        // approvals flow is fired on the Swing thread.
        FXDashboardLogUtil.logUserMetadata("Click", "Dashboard - Thick client", "Todo tile", "Payments subtile", "Open payment approvals");
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                FlowFactory.getInstance().getFlowController().fireAction("PaymentsApprovals");
            }
        });
    }

    @FXML
    @Override
    protected void repairAction(ActionEvent event) {
        // The click is logged, then the payment repair flow is fired on the Swing thread.
        FXDashboardLogUtil.logUserMetadata("Click", "Dashboard - Thick client", "Todo tile", "Payments subtile", "Open payment repairs");
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                FlowFactory.getInstance().getFlowController().fireAction("PaymentsRepair");
            }
        });
    }

    @FXML
    @Override
    protected void auditAction(ActionEvent event) {
        // The click is logged, then the payment audit flow is fired on the Swing thread.
        FXDashboardLogUtil.logUserMetadata("Click", "Dashboard - Thick client", "Todo tile", "Payments subtile", "Open payment audits");
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                FlowFactory.getInstance().getFlowController().fireAction("PaymentsAudit");
            }
        });
    }

    /**
     * This subtile declares no payments or transfers links, so these handlers do nothing.
     */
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
        // The reload click is logged before the base class performs the reload.
        FXDashboardLogUtil.logUserMetadata("Click", "Dashboard - Thick client", "Todo tile", "Payments subtile", "Reload data");
        super.doCallServiceAgain();
    }

    @Override
    public void setDashboardItems(List<DashboardItemProvider> itemProviders) {
        // Providers go straight to the service; the controller keeps none itself.
        service.setItemProviders(itemProviders);
    }

}
