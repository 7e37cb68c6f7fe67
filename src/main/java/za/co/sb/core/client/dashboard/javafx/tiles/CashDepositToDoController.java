/*
 * Drives the cash deposit to-do subtile by sharing one ComponentProperties object between a
 * CashDepositService and the audit, authorise and repair count links bound to it. The parent
 * resets and restarts that service on each refresh, then swaps in the no-tasks, main or error
 * panel from its success and failure handlers. Each link click logs user metadata and then posts a
 * named flow action to the Swing event thread. Users failing the permission check in hasFAP see
 * the no-tasks panel, and the service is never started for them.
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
import za.co.sb.core.client.dashboard.javafx.tiles.service.CashDepositService;
import za.co.sb.core.client.internationalizer.Internationalizer;
import za.co.sb.core.client.utils.FXDashboardLogUtil;

public class CashDepositToDoController extends AbstractTileComponentController {

	/**
	 * Declared before service because the service constructor receives it; Java runs field
	 * initializers in order, so swapping these two lines would hand the service null.
	 */
	private ComponentProperties properties = new ComponentProperties();
	private CashDepositService service = new CashDepositService(properties);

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

	/**
	 * The parent call must come first, because it creates the success and failure handlers
	 * registered on the service at the end of this method and shows the no-tasks panel when hasFAP
	 * returns false.
	 */
	@Override
	public void initialize(URL location, ResourceBundle resources) {

		// construct parent UI controllers
		super.initialize(location, resources);

		// default properties
		properties.setPaymentsCount(0L);
		// Together with the payment count set just above, these categories have no links on this
		// tile and are pinned at zero, leaving audit, authorise and repair for the service to
		// fill.
		properties.setTransfersCount(0L);
		properties.setApprovalCount(0L);

		// set localized strings
		title.setText(Internationalizer.getInstance().retrieveValue("INIdashboard.ToDo.CashDeposit.Title"));
		noTasksLabel.setText(Internationalizer.getInstance().retrieveValue("INIdashboard.ToDo.CashDeposit.NoTasks"));
		auditTextLink.setText(Internationalizer.getInstance().retrieveValue("INIdashboard.ToDo.Common.Audit"));
		authTextLink.setText(Internationalizer.getInstance().retrieveValue("INIdashboard.ToDo.Common.Authorise"));
		repairTextLink.setText(Internationalizer.getInstance().retrieveValue("INIdashboard.ToDo.Common.Repair"));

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
		// Repair follows the same pattern, so each count and text link pair is enabled or disabled
		// on its own.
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

		// add listeners to service
		service.addEventHandler(WorkerStateEvent.WORKER_STATE_SUCCEEDED, super.eventHandlerNoTasks);
		service.addEventHandler(WorkerStateEvent.WORKER_STATE_FAILED, super.eventHandlerErrorLoading);

	}

	@Override
	protected String getFxml() {
		return "/za/co/sb/core/client/dashboard/javafx/tiles/toDoTileCashDepositComponent.fxml";
	}

	/**
	 * Trace: a user with both view permissions and only repair passes, while a user missing one
	 * view permission fails even when holding all three action permissions.
	 */
	@Override
	protected boolean hasFAP() {
		// user needs both view permissions plus one of 'Audit', 'Authorise' or 'Repair'
		if (AccessPermissionsSingleton.getInstance().hasPermission("FundTransfersCashDepositView")
				&& AccessPermissionsSingleton.getInstance().hasPermission("SelfAdminCashDepositTypeView")) {
			return AccessPermissionsSingleton.getInstance().hasPermission("FundTransfersCashDepositAudit")
					|| AccessPermissionsSingleton.getInstance().hasPermission("FundTransfersCashDepositAuthorise")
					|| AccessPermissionsSingleton.getInstance().hasPermission("FundTransfersCashDepositRepair");
		} else {
			return false;
		}
	}

	@Override
	protected Service<ComponentProperties> getService() {
		return service;
	}

	@FXML
	@Override
	protected void authAction(ActionEvent event) {

		// user metadata logging
		FXDashboardLogUtil.logUserMetadata("Click", "Dashboard - Thick client", "Todo tile", "Cash deposit subtile", "Open cash deposit authorizations");

		// load involved service
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				// Posted with invokeLater so the flow controller runs on the Swing event dispatch
				// thread rather than on the JavaFX application thread that delivered the click.
				FlowFactory.getInstance().getFlowController().fireAction("CashDepositAuth");
			}
		});

	}

	/**
	 * This handler and the payments and transfers handlers below are empty and only satisfy the
	 * abstract parent; this tile has no links for those categories.
	 */
	@FXML
	@Override
	protected void approvalsAction(ActionEvent event) {
		// nothing
	}

	@FXML
	@Override
	protected void repairAction(ActionEvent event) {

		// user metadata logging
		FXDashboardLogUtil.logUserMetadata("Click", "Dashboard - Thick client", "Todo tile", "Cash deposit subtile", "Open cash deposit repairs");

		// load involved service
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				FlowFactory.getInstance().getFlowController().fireAction("CashDepositRepair");
			}
		});

	}

	@FXML
	@Override
	protected void auditAction(ActionEvent event) {

		// user metadata logging
		FXDashboardLogUtil.logUserMetadata("Click", "Dashboard - Thick client", "Todo tile", "Cash deposit subtile", "Open cash deposit audits");

		// load involved service
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				FlowFactory.getInstance().getFlowController().fireAction("CashDepositAudit");
			}
		});

	}

	@FXML
	@Override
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
		FXDashboardLogUtil.logUserMetadata("Click", "Dashboard - Thick client", "Todo tile", "Cash deposit subtile", "Reload data");

		// call parent method
		super.doCallServiceAgain();

	}

	@Override
	public void setDashboardItems(List<DashboardItemProvider> providers) {
		service.setItemProviders(providers);
	}

}
