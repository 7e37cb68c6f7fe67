/*
 * Runs the dashboard tile that shows how many transfer tasks wait for approval, audit,
 * authorisation and repair, and opens the matching screen when a link is clicked. initialize fills
 * the labels from Internationalizer and binds each count link's text to its property in the shared
 * ComponentProperties. Each count and text link pair is enabled or disabled as that property moves
 * to or from ComponentProperties.EMPTY_VALUE. The TransfersService is built around the same
 * ComponentProperties object, and its success and failure events go to handlers inherited from the
 * superclass. Each click handler logs a usage record, then hands a named flow action to the Swing
 * event thread.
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
import za.co.sb.core.client.dashboard.javafx.tiles.service.TransfersService;
import za.co.sb.core.client.internationalizer.Internationalizer;
import za.co.sb.core.client.utils.FXDashboardLogUtil;

/**
 * The Class TransfersToDoController.
 */

public class TransfersToDoController extends AbstractTileComponentController {

	//view model for this component
	private ComponentProperties properties = new ComponentProperties();
	
	//service to populate the todo properties
	private TransfersService service = new TransfersService(properties);
	
	//define the internals of the view (nodes)
	@FXML private Hyperlink approvalCountLink;
	/**
	 * Each task kind has a count link and a text link, and the listeners in initialize always
	 * enable or disable both links of a pair together.
	 */
	@FXML private Hyperlink approvalTextLink;
	@FXML private Hyperlink auditCountLink;
	@FXML private Hyperlink auditTextLink;
	@FXML private Hyperlink authCountLink;
	@FXML private Hyperlink authTextLink;
	@FXML private Hyperlink repairCountLink;
	@FXML private Hyperlink repairTextLink;

	@Override
	public void initialize(URL arg0, ResourceBundle arg1) {
		// title, noTasksLabel and the two service event handlers used below are inherited rather
		// than declared in this class.
		super.initialize(arg0, arg1);
		
		//initialize values
		properties.setPaymentsCount(0L);
		// Both counts start at zero before the service has reported anything.
		properties.setTransfersCount(0L);
		
		//initialize labels
		title.setText( Internationalizer.getInstance().retrieveValue("INIdashboard.ToDo.TransfersSubtile.Title") );
		noTasksLabel.setText( Internationalizer.getInstance().retrieveValue("INIdashboard.ToDo.TransfersSubtile.NoTasks") );
		approvalTextLink.setText( Internationalizer.getInstance().retrieveValue("INIdashboard.ToDo.Common.Approvals") );
		auditTextLink.setText( Internationalizer.getInstance().retrieveValue("INIdashboard.ToDo.Common.Audit") );
		authTextLink.setText( Internationalizer.getInstance().retrieveValue("INIdashboard.ToDo.Common.Authorise") );
		repairTextLink.setText( Internationalizer.getInstance().retrieveValue("INIdashboard.ToDo.Common.Repair") );
		
		
		// *** ACTIONS & LISTENERS ***
		approvalCountLink.textProperty().bind(properties.approvalCountProperty());
		// The count link's text is bound, so calling setText on it would throw; change the
		// property instead. This listener reacts only to later changes, so the enabled state for
		// the value the property holds now stays as it was until the first change.
		properties.approvalCountProperty().addListener(new ChangeListener<String>() {
			@Override
			public void changed(ObservableValue<? extends String> observable, String oldVal, String newVal) {
				//disable the actions (when relevant)
				if (ComponentProperties.EMPTY_VALUE.equals(newVal)) {
					approvalCountLink.setDisable(true);
					approvalTextLink.setDisable(true);
				} else {
					approvalCountLink.setDisable(false);
					approvalTextLink.setDisable(false);
				}
			}
		});
		
		// Same rule as the approval pair. EMPTY_VALUE.equals(null) is false, so a null count
		// enables both links just as any non-empty value does.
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
		
		// *** SERVICE HANDLING ***
		//remaining service listener
		service.addEventHandler(WorkerStateEvent.WORKER_STATE_SUCCEEDED, super.eventHandlerNoTasks);
		//error service listener
		service.addEventHandler(WorkerStateEvent.WORKER_STATE_FAILED, super.eventHandlerErrorLoading);
	}

	/**
	 * Grants the tile when the user holds any one of four permissions: approve, authorise or
	 * interim audit of self-payment instructions, or inter-account transfer repair. The inner
	 * parentheses do not change the result.
	 */
	@Override
	protected boolean hasFAP() {
		return (AccessPermissionsSingleton.getInstance().hasPermission("SelfPaymentsInstructionApprove")
				|| AccessPermissionsSingleton.getInstance().hasPermission("SelfPaymentsInstructionAuthorise")
				|| AccessPermissionsSingleton.getInstance().hasPermission("SelfPaymentsInstructionInterimAudit")) 
				|| AccessPermissionsSingleton.getInstance().hasPermission("SelfPaymentsInterAccountTransferRepair");
	}

	/**
	 * Returns the one service created with this controller, which already carries the success and
	 * failure handlers added in initialize.
	 */
	@Override
	protected Service<ComponentProperties> getService() {
		return service;
	}


	/**
	 * Logs the click, then queues fireAction("TransfersAuth") with SwingUtilities.invokeLater. The
	 * flow controller therefore runs on the Swing event dispatch thread rather than the JavaFX
	 * thread that delivered the click, and this handler returns before the flow starts.
	 */
	@Override
	@FXML
	protected void authAction(ActionEvent event) {
		
		// *** Reporting usage
		FXDashboardLogUtil.logUserMetadata("Click", "Dashboard - Thick client", "Todo tile", "Transfers subtile", "Open transfer authorizations");

		// *** flow invocation
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				FlowFactory.getInstance().getFlowController().fireAction("TransfersAuth");				
			}
		});		
	}

	/**
	 * Same sequence as authAction, firing "TransfersApprovals".
	 */
	@Override
	@FXML
	protected void approvalsAction(ActionEvent event) {
		
		// *** Reporting usage
		FXDashboardLogUtil.logUserMetadata("Click", "Dashboard - Thick client", "Todo tile", "Transfers subtile", "Open transfer approvals");

		// *** flow invocation
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				FlowFactory.getInstance().getFlowController().fireAction("TransfersApprovals");				
			}
		});		
	}

	/**
	 * Same sequence as authAction, firing "TransfersRepair".
	 */
	@Override
	@FXML
	protected void repairAction(ActionEvent event) {
		
		// *** Reporting usage
		FXDashboardLogUtil.logUserMetadata("Click", "Dashboard - Thick client", "Todo tile", "Transfers subtile", "Open transfer repairs");

		// *** flow invocation
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				FlowFactory.getInstance().getFlowController().fireAction("TransfersRepair");				
			}
		});		
	}

	/**
	 * Same sequence as authAction, firing "TransfersAudit".
	 */
	@Override
	@FXML
	protected void auditAction(ActionEvent event) {
		// *** Reporting usage
		FXDashboardLogUtil.logUserMetadata("Click", "Dashboard - Thick client", "Todo tile", "Transfers subtile", "Open transfer audits");

		// *** flow invocation
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				FlowFactory.getInstance().getFlowController().fireAction("TransfersAudit");				
			}
		});		
	}
	
	/**
	 * Overrides a handler the superclass declares and leaves it empty, so a payments click does
	 * nothing in this tile.
	 */
	@Override
	@FXML
	protected void paymentsAction(ActionEvent event) {} //NO-OP from this controller			
	
	@Override
	@FXML
	protected void transfersAction(ActionEvent event) {} //NO-OP from this controller
	
	/**
	 * Gives the superclass the same view model that the service was built with and the count links
	 * are bound to.
	 */
	@Override
	protected ComponentProperties getProperties() {return properties; }
	
	/**
	 * Adds a usage record and then runs the inherited reload logic unchanged.
	 */
	@Override
	@FXML
	protected void doCallServiceAgain() {
		// *** Reporting usage
		FXDashboardLogUtil.logUserMetadata("Click", "Dashboard - Thick client", "Todo tile", "Transfers subtile", "Reload data");
		super.doCallServiceAgain();		
	}

	/**
	 * The providers go straight to the service, and this controller keeps no copy of them.
	 */
	@Override
	public void setDashboardItems(List<DashboardItemProvider> dashboardItemProviders) {
		service.setItemProviders(dashboardItemProviders);
	}
}
