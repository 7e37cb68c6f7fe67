/*
 * Drives the collections sub-tile of the to-do dashboard tile. It shows four task counts
 * (approvals, audit, authorise and repair), each as a count link and a text link, and opens the
 * matching collections flow when a link is clicked. A CollectionsService writes into the shared
 * ComponentProperties object. Each count link's text is bound to one of its string properties, and
 * a listener enables or disables the pair of links as that value changes. The superclass's success
 * and failure handlers are attached to the service in initialize. Clicks are logged on the JavaFX
 * thread, and the flow action is then handed to the Swing event dispatch thread.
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
import za.co.sb.core.client.dashboard.javafx.tiles.service.CollectionsService;
import za.co.sb.core.client.internationalizer.Internationalizer;
import za.co.sb.core.client.utils.FXDashboardLogUtil;

public class CollectionsToDoController extends AbstractTileComponentController {

    /**
     * Shared model: the service writes counts into it and the count links read them through
     * bindings.
     */
    private ComponentProperties properties = new ComponentProperties();

    /**
     * Built from properties, so this declaration must stay below properties; field initializers
     * run in textual order, and swapping them would pass null to the constructor.
     */
    private CollectionsService service = new CollectionsService(properties);

    /**
     * Each task type has a count link and a text link, and the two are always enabled or disabled
     * together.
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
    public void initialize(URL location, ResourceBundle resources) {
        // Called first so the superclass's own initialization completes before this method uses
        // the inherited title, noTasksLabel and event handlers.
        super.initialize(location, resources);
        // This tile has no payments or transfers links, so those two counts are set to zero up
        // front.
        properties.setPaymentsCount(0L);
        properties.setTransfersCount(0L);

        // Labels and text links get localized text here; the count links are left alone because
        // their text is bound below.
        title.setText(Internationalizer.getInstance().retrieveValue(
                "INIdashboard.ToDo.CollectionSubtile.Title"));

        noTasksLabel
                .setText(Internationalizer.getInstance().retrieveValue(
                        "INIdashboard.ToDo.CollectionSubtile.NoTasks"));

        approvalTextLink
                .setText(Internationalizer.getInstance().retrieveValue(
                        "INIdashboard.ToDo.Common.Approvals"));

        auditTextLink
                .setText(Internationalizer.getInstance().retrieveValue(
                        "INIdashboard.ToDo.Common.Audit"));

        authTextLink
                .setText(Internationalizer.getInstance().retrieveValue(
                        "INIdashboard.ToDo.Common.Authorise"));

        repairTextLink
                .setText(Internationalizer.getInstance().retrieveValue(
                        "INIdashboard.ToDo.Common.Repair"));

        // Once bound, the count link's text changes only through the property; calling setText on
        // it would throw, because a bound property cannot be set directly.
        approvalCountLink.textProperty().bind(this.properties.approvalCountProperty());
        // A ChangeListener fires only on later changes, so the value the property already holds at
        // this point does not adjust the links.
        properties.approvalCountProperty().addListener(new ChangeListener<String>() {

            @Override
            public void changed(
                    ObservableValue<? extends String> observable,
                    String oldVal, String newVal) {
                // The constant is compared first so a null new value does not throw; null falls to
                // the else branch and enables both links.
                if (ComponentProperties.EMPTY_VALUE.equals(newVal)) {
                    approvalCountLink.setDisable(true);
                    approvalTextLink.setDisable(true);
                } else {
                    approvalCountLink.setDisable(false);
                    approvalTextLink.setDisable(false);
                }
            }
        });

        // Same bind-and-toggle pattern as approvals, applied to the audit count.
        auditCountLink.textProperty().bind(this.properties.auditCountProperty());
        properties.auditCountProperty().addListener(new ChangeListener<String>() {

            @Override
            public void changed(
                    ObservableValue<? extends String> observable,
                    String oldVal, String newVal) {
                if (ComponentProperties.EMPTY_VALUE.equals(newVal)) {
                    auditCountLink.setDisable(true);
                    auditTextLink.setDisable(true);
                } else {
                    auditCountLink.setDisable(false);
                    auditTextLink.setDisable(false);
                }
            }
        });

        // Same bind-and-toggle pattern, applied to the authorise count.
        authCountLink.textProperty().bind(this.properties.authCountProperty());
        properties.authCountProperty().addListener(new ChangeListener<String>() {

            @Override
            public void changed(
                    ObservableValue<? extends String> observable,
                    String oldVal, String newVal) {
                if (ComponentProperties.EMPTY_VALUE.equals(newVal)) {
                    authCountLink.setDisable(true);
                    authTextLink.setDisable(true);
                } else {
                    authCountLink.setDisable(false);
                    authTextLink.setDisable(false);
                }
            }
        });

        // Same bind-and-toggle pattern, applied to the repair count.
        repairCountLink.textProperty().bind(this.properties.repairCountProperty());
        properties.repairCountProperty().addListener(new ChangeListener<String>() {

            @Override
            public void changed(
                    ObservableValue<? extends String> observable,
                    String oldVal, String newVal) {
                if (ComponentProperties.EMPTY_VALUE.equals(newVal)) {
                    repairCountLink.setDisable(true);
                    repairTextLink.setDisable(true);
                } else {
                    repairCountLink.setDisable(false);
                    repairTextLink.setDisable(false);
                }
            }
        });

        // Registered on the service itself, so these handlers run after every successful or failed
        // run, including reloads started later.
        service.addEventHandler(
                WorkerStateEvent.WORKER_STATE_SUCCEEDED, super.eventHandlerNoTasks);

        service.addEventHandler(
                WorkerStateEvent.WORKER_STATE_FAILED, super.eventHandlerErrorLoading);
    }

    @Override
    protected boolean hasFAP() {
        // True if the user holds any one of the four collections permissions; the checks
        // short-circuit, so later lookups are skipped once one passes.
        return AccessPermissionsSingleton
                .getInstance()
                .hasPermission(
                        "CollectionsManageOrders-CollectionsApprove")
                || AccessPermissionsSingleton
                .getInstance()
                .hasPermission(
                        "CollectionsManageOrders-CollectionsAuthorise")
                || AccessPermissionsSingleton
                .getInstance()
                .hasPermission(
                        "CollectionsManageOrders-CollectionsInterimAudit")
                || AccessPermissionsSingleton
                .getInstance()
                .hasPermission("CollectionsCollectionsRepair");
    }

    @Override
    protected Service<ComponentProperties> getService() {
        return service;
    }

    @Override
    @FXML
    protected void authAction(ActionEvent event) {
        FXDashboardLogUtil.logUserMetadata("Click", "Dashboard - Thick client", "Todo tile",
                "Collections subtile", "Open collection authorizations");
        // The log call above runs on the JavaFX thread; the flow action is queued to the Swing
        // event dispatch thread, and this handler returns without waiting for it.
        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                FlowFactory.getInstance().getFlowController().fireAction("CollectionsAuth");
            }
        });
    }

    @Override
    @FXML
    protected void approvalsAction(ActionEvent event) {
        FXDashboardLogUtil.logUserMetadata("Click", "Dashboard - Thick client", "Todo tile",
                "Collections subtile", "Open collection approvals");
        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                FlowFactory.getInstance().getFlowController().fireAction("CollectionsApprovals");
            }
        });
    }

    @Override
    @FXML
    protected void repairAction(ActionEvent event) {
        FXDashboardLogUtil.logUserMetadata("Click", "Dashboard - Thick client", "Todo tile",
                "Collections subtile", "Open collection repairs");
        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                FlowFactory.getInstance().getFlowController().fireAction("CollectionsRepair");
            }
        });
    }

    @Override
    @FXML
    protected void auditAction(ActionEvent event) {
        FXDashboardLogUtil.logUserMetadata("Click", "Dashboard - Thick client", "Todo tile",
                "Collections subtile", "Open collection audits");
        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                FlowFactory.getInstance().getFlowController().fireAction("CollectionsAudit");
            }
        });
    }

    /**
     * This tile has no payments or transfers links, so these two handlers do nothing.
     */
    @Override
    @FXML
    protected void paymentsAction(ActionEvent event) {
    }

    @Override
    @FXML
    protected void transfersAction(ActionEvent event) {
    }

    @Override
    protected ComponentProperties getProperties() {
        return properties;
    }

    @Override
    @FXML
    protected void doCallServiceAgain() {
        FXDashboardLogUtil.logUserMetadata("Click", "Dashboard - Thick client", "Todo tile",
                "Collections subtile", "Reload data");
        // Logs the reload click, then leaves the reload itself to the superclass.
        super.doCallServiceAgain();
    }

    @Override
    public void setDashboardItems(List<DashboardItemProvider> dashboardItems) {
        // The controller does not keep the providers; they go straight to the service that fetches
        // the counts.
        service.setItemProviders(dashboardItems);
    }
}
