/*
 * Builds the dashboard screen in JavaFX inside a Swing panel. initializeAndLayoutComponents adds a
 * JFXPanel and queues the FXML loading on the JavaFX thread, so the method returns before the
 * scene exists. The loaded scene, with the screen as its controller, is then set on that panel.
 */
package za.co.sb.core.client.components.navigation;

import java.awt.BorderLayout;
import java.io.IOException;
import java.util.List;

import javafx.application.Platform;
import javafx.embed.swing.JFXPanel;
import javafx.fxml.FXMLLoader;
import javafx.scene.Parent;
import javafx.scene.Scene;

import za.co.sb.core.client.components.containers.SBPanel;

/**
 * The base of the JavaFX dashboard screen. It hosts a JavaFX panel in the screen area and loads
 * into it the FXML named after the screen class and lying beside it (DashboardController.fxml for
 * DashboardController), with the screen itself as the FXML's controller. The FXML is loaded on the
 * JavaFX thread before anything the screen posts there after its fetch. Messages go to the message
 * area through SBPanel.
 */
public abstract class AbstractDashboardContainer extends SBPanel implements ScreenComponent {

    private static final long serialVersionUID = -6408733064925811627L;

    /** The dashboard item providers of the screen; the subclass takes them in its fetch. */
    protected List<DashboardItemProvider> abstractDashboardItemProviders;

    /**
     * Adds the JavaFX panel and loads the dashboard FXML into it, styled with /stylesFx.css.
     */
    public void initializeAndLayoutComponents() {
        setLayout(new BorderLayout());
        // Creating the JFXPanel starts the JavaFX runtime, which Platform.runLater below needs.
        final JFXPanel panel = new JFXPanel();
        add(panel, BorderLayout.CENTER);
        Platform.runLater(() -> {
            FXMLLoader loader = new FXMLLoader(getClass().getResource(getClass().getSimpleName() + ".fxml"));
            // The controller is set before load, so the FXML's injected fields and handlers bind
            // to this screen instance.
            loader.setController(this);
            try {
                Scene scene = new Scene(loader.<Parent>load());
                scene.getStylesheets().add("/stylesFx.css");
                panel.setScene(scene);
            } catch (IOException e) {
                // This is thrown on the JavaFX thread, so it reaches that thread's exception
                // handling, not the caller of initializeAndLayoutComponents.
                throw new IllegalStateException("Cannot load the dashboard of " + getClass().getName(), e);
            }
        });
    }

    public void notifyAction(String actionKey) {
    }
}
