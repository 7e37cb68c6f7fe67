package za.co.sb.core.client.dashboard.javafx.tiles;

import java.io.IOException;
import java.net.URL;
import java.util.List;
import java.util.ResourceBundle;

import javafx.concurrent.Service;
import javafx.concurrent.WorkerStateEvent;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.fxml.Initializable;
import javafx.scene.Node;
import javafx.scene.control.Hyperlink;
import javafx.scene.control.Label;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.VBox;

import za.co.sb.core.client.components.navigation.DashboardItemProvider;
import za.co.sb.core.client.dashboard.javafx.tiles.model.ComponentProperties;
import za.co.sb.core.client.internationalizer.Internationalizer;

/**
 * Base for to-do tiles that load counts through a Service and keep one panel in contentPane at a
 * time: progress while loading, then content, no-tasks or error. Subclasses supply the FXML,
 * service, model and permission check.
 */
public abstract class AbstractTileComponentController implements Initializable {

	/* whether refresh() may reload the data */
	private boolean doRefreshFlag = true;

	/* event handlers */
	protected EventHandler<WorkerStateEvent> eventHandlerNoTasks;
	protected EventHandler<WorkerStateEvent> eventHandlerErrorLoading;
	
	@FXML
	protected VBox contentPane;

	@FXML
	private Label errorLoadingLabel;

	@FXML
	private Hyperlink errorLoadingTryAgain;

	@FXML
	protected GridPane mainContent;

	@FXML
	protected Label title;

	@FXML
	protected VBox noTasks;

	@FXML
	protected VBox errorLoadingData;

	@FXML
	protected Label noTasksLabel;

	@FXML
	protected VBox progressContent;

	protected Node currentContent;

	@Override
	public void initialize(URL location, ResourceBundle resources) {

		// set localized strings
		errorLoadingLabel.setText(Internationalizer.getInstance().retrieveValue("INIdashboard.ToDo.Common.ErrorLoadingData"));
		errorLoadingTryAgain.setText(Internationalizer.getInstance().retrieveValue("INIdashboard.ToDo.Common.TryAgain"));

		// users without FAP should see the no tasks tile
		doRefreshFlag = true;
		// hasFAP() runs while the FXML loads and before a subclass's own initialize body
		// continues, so it must not rely on state that body sets up. Without permission, refresh()
		// never reloads and the no-tasks panel stays.
		if (!hasFAP()) {
			doRefreshFlag = false;
			setNoTasksContent();
		}

		// event handler for fetched list
		eventHandlerNoTasks = new EventHandler<WorkerStateEvent>() {
			@Override
			public void handle(WorkerStateEvent arg0) {

				// remove current content
				if (currentContent != null) {
					// Removing first keeps a single panel in contentPane; adding a node already
					// among its children would throw.
					contentPane.getChildren().remove(currentContent);
				}

				// show no tasks panel
				if (getProperties().isEmpty()) {
					currentContent = noTasks;
					contentPane.getChildren().add(noTasks);
				}
				// show content panel
				else {
					currentContent = mainContent;
					contentPane.getChildren().add(mainContent);
				}

			}
		};

		// event handler for error loading to-do list
		eventHandlerErrorLoading = new EventHandler<WorkerStateEvent>() {
			public void handle(WorkerStateEvent arg0) {

				// remove current content
				if (currentContent != null) {
					contentPane.getChildren().remove(currentContent);
				}

				// add error message panel
				currentContent = errorLoadingData;
				contentPane.getChildren().add(errorLoadingData);
			}
		};

	}

	/**
	 * template method to check whether the current user has the required full
	 * access points for the specific todo tile
	 * 
	 * @return true if user has the required security roles
	 */
	protected abstract boolean hasFAP();

	/**
	 * refresh the todo tiles
	 */
	protected void refresh() {

		if (doRefreshFlag) {

			// remove current content
			if (currentContent != null) {
				contentPane.getChildren().remove(currentContent);
			}
			currentContent = progressContent;
			contentPane.getChildren().add(progressContent);

			// re-fetch data
			getService().reset();
			// start() only runs from the READY state, so the reset() above returns the service
			// there after an earlier run has finished.
			getService().start();

		}
	};

	@FXML
	protected void doCallServiceAgain() {

		refresh();

	};

	/**
	 * loads the FXML with this controller
	 * 
	 * @return the loaded content pane
	 * @throws IOException
	 */
	protected Node getContent() throws IOException {
		FXMLLoader loader = new FXMLLoader();
		// The controller is set in code, so the FXML must not declare fx:controller. load()
		// injects the @FXML fields and calls initialize() before returning, and its root must be a
		// VBox.
		loader.setController(this);
		loader.setLocation(getClass().getResource(getFxml()));
		contentPane = loader.<VBox>load();
		return contentPane;
	}

	/**
	 * template method to return the FXML URL for the controller
	 * 
	 * @return the FXML resource path
	 */
	protected String getFxml() {
		// Default layout; tiles with their own FXML override this. The leading slash makes the
		// path absolute on the classpath.
		return "/za/co/sb/core/client/dashboard/javafx/tiles/toDoTileComponent.fxml";
	}

	/**
	 * template method to return the service
	 * 
	 * @return the service fetching the tasks
	 */
	protected abstract Service<ComponentProperties> getService();

	/**
	 * template method to return the properties of the tasks model object
	 * 
	 * @return the tasks model properties
	 */
	protected abstract ComponentProperties getProperties();

	@FXML
	protected abstract void authAction(ActionEvent event);

	@FXML
	protected abstract void approvalsAction(ActionEvent event);

	@FXML
	protected abstract void repairAction(ActionEvent event);

	@FXML
	protected abstract void auditAction(ActionEvent event);

	@FXML
	protected abstract void paymentsAction(ActionEvent event);

	@FXML
	protected abstract void transfersAction(ActionEvent event);

	public void registerRefreshCompleteListener(EventHandler<WorkerStateEvent> eventHandler) {
		// Handlers attach to the subclass's service, so they fire for every later load, retries
		// included.
		getService().addEventHandler(WorkerStateEvent.WORKER_STATE_SUCCEEDED, eventHandler);
	}

	public void registerRefreshStartListener(EventHandler<WorkerStateEvent> eventHandler) {
		getService().addEventHandler(WorkerStateEvent.WORKER_STATE_SCHEDULED, eventHandler);
	}

	public void registerRefreshFailedListener(EventHandler<WorkerStateEvent> eventHandler) {
		getService().addEventHandler(WorkerStateEvent.WORKER_STATE_FAILED, eventHandler);
	}

	abstract public void setDashboardItems(List<DashboardItemProvider> providers);

	protected void setNoTasksContent() {
		// remove current content
		if (currentContent != null) {
			contentPane.getChildren().remove(currentContent);
		}
		// add no tasks message panel
		contentPane.getChildren().add(noTasks);

	}

}
