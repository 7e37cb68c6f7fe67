/*
 * Drives the admin to-do subtile by sharing one ComponentProperties object between an AdminService
 * and the audit and authorise count links bound to it. The parent resets and restarts that service
 * on each refresh, and its success and failure handlers swap the visible panel. Link clicks log
 * user metadata and then post a flow action to the Swing event thread. A user holding neither
 * admin permission sees the no-tasks panel and the tile never refreshes.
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
import za.co.sb.core.client.dashboard.javafx.tiles.service.AdminService;
import za.co.sb.core.client.internationalizer.Internationalizer;
import za.co.sb.core.client.utils.FXDashboardLogUtil;

public class AdminToDoController extends AbstractTileComponentController {

	/**
	 * Declared before service because the service constructor receives it; Java runs field
	 * initializers in order, so swapping these two lines would hand the service null.
	 */
	private ComponentProperties properties = new ComponentProperties();
	private AdminService service = new AdminService(properties);

	@FXML
	private Hyperlink auditCountLink;

	@FXML
	private Hyperlink auditTextLink;

	@FXML
	private Hyperlink authCountLink;

	@FXML
	private Hyperlink authTextLink;

	/**
	 * The parent call must come first, because it creates eventHandlerNoTasks and
	 * eventHandlerErrorLoading, which are registered on the service at the end of this method; it
	 * also already shows the no-tasks panel when hasFAP returns false.
	 */
	@Override
	public void initialize(URL location, ResourceBundle resources) {

		// construct parent UI controllers
		super.initialize(location, resources);

		// default properties
		properties.setRepairCount(0L);
		// Together with the repair count set just above, these categories have no links on this
		// tile and are pinned at zero; the parent's success handler picks the no-tasks or main
		// panel through getProperties().isEmpty().
		properties.setApprovalCount(0L);
		properties.setPaymentsCount(0L);
		properties.setTransfersCount(0L);

		// set localized strings
		title.setText(Internationalizer.getInstance().retrieveValue("INIdashboard.ToDoManagement.AdminSubtile.Title"));
		noTasksLabel.setText(Internationalizer.getInstance().retrieveValue("INIdashboard.ToDoManagement.AdminSubtile.NoTasks"));
		auditTextLink.setText(Internationalizer.getInstance().retrieveValue("INIdashboard.ToDo.Common.Audit"));
		authTextLink.setText(Internationalizer.getInstance().retrieveValue("INIdashboard.ToDo.Common.Authorise"));

		// bind textfields to properties
		auditCountLink.textProperty().bind(properties.auditCountProperty());
		// A ChangeListener only fires on changes, so the links keep their FXML disabled state
		// until the first new value arrives; EMPTY_VALUE disables both count and text link, and
		// any other string enables them.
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

		// add listeners to service
		service.addEventHandler(WorkerStateEvent.WORKER_STATE_SUCCEEDED, super.eventHandlerNoTasks);
		service.addEventHandler(WorkerStateEvent.WORKER_STATE_FAILED, super.eventHandlerErrorLoading);

	}

	@Override
	protected boolean hasFAP() {
		// Either permission is enough, so a user with audit-only access still gets a loading tile.
		return AccessPermissionsSingleton.getInstance().hasPermission("SelfAdminAuthorisationEventMultipleAuthorise")
				|| AccessPermissionsSingleton.getInstance().hasPermission("SelfAdminAuthorisationEventMultipleAudit");
	}

	@Override
	protected String getFxml() {
		return "/za/co/sb/core/client/dashboard/javafx/tiles/toDoTileAdminComponent.fxml";
	}

	@Override
	protected Service<ComponentProperties> getService() {
		return service;
	}

	@FXML
	@Override
	protected void authAction(ActionEvent event) {

		// user metadata logging
		FXDashboardLogUtil.logUserMetadata("Click", "Dashboard - Thick client", "Todo account management tile", "Admin subtile", "Open admin authorizations");

		// load involved service
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				// Posted with invokeLater so the flow controller runs on the Swing event dispatch
				// thread rather than on the JavaFX application thread that delivered the click.
				FlowFactory.getInstance().getFlowController().fireAction("AdminAuth");
			}
		});

	}

	/**
	 * These empty handlers only satisfy the abstract parent; this tile offers only authorise and
	 * audit links.
	 */
	@FXML
	@Override
	protected void approvalsAction(ActionEvent event) {
		// nothing
	}

	@FXML
	@Override
	protected void repairAction(ActionEvent event) {
		// nothing
	}

	@FXML
	@Override
	protected void auditAction(ActionEvent event) {

		// user metadata logging
		FXDashboardLogUtil.logUserMetadata("Click", "Dashboard - Thick client", "Todo account management tile", "Admin subtile", "Open admin audits");

		// load involved service
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				FlowFactory.getInstance().getFlowController().fireAction("AdminAudit");
			}
		});

	}

	@Override
	@FXML
	protected void paymentsAction(ActionEvent event) {
		// nothing
	}

	@Override
	@FXML
	protected void transfersAction(ActionEvent event) {
		// nothing
	}

	@Override
	protected ComponentProperties getProperties() {
		return properties;
	}

	/**
	 * The log entry is written even when the parent's refresh does nothing because doRefreshFlag
	 * was cleared for a user without the permissions.
	 */
	@FXML
	@Override
	protected void doCallServiceAgain() {

		// user metadata logging
		FXDashboardLogUtil.logUserMetadata("Click", "Dashboard - Thick client", "Todo account management tile", "Admin subtile", "Reload data");

		// call parent method
		super.doCallServiceAgain();

	}

	@Override
	public void setDashboardItems(List<DashboardItemProvider> providers) {
		service.setItemProviders(providers);
	}

}
