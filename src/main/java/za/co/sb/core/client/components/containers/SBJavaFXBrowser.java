/*
 * Embeds a JavaFX WebView in a Swing panel. Every step that touches the WebView or its engine is
 * posted with Platform.runLater, whatever thread calls the constructor, loadUrl or closeHook.
 * runLater runs tasks in posting order, so the task that creates the engine always runs before any
 * later load or close. On each address change the flow controller is asked to rebuild the panel if
 * the address matches a reload URL for the browser's name, and the page is reported to the
 * listener at most once per inactivity period.
 */
package za.co.sb.core.client.components.containers;

import java.io.IOException;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.URI;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import javafx.application.Platform;
import javafx.embed.swing.JFXPanel;
import javafx.scene.Scene;
import javafx.scene.web.WebEngine;
import javafx.scene.web.WebView;

import com.clear2pay.bph.logging.LogFactory;
import com.clear2pay.bph.logging.Logger;

import za.co.sb.core.client.components.navigation.FlowController;
import za.co.sb.core.client.components.navigation.FlowFactory;
import za.co.sb.core.client.components.usermetadata.utils.UserMetadataEvent;
import za.co.sb.core.client.components.usermetadata.utils.UserMetadataListener;

/**
 * A Swing panel holding a JavaFX web browser. The browser has a name (e.g. "SSA") by which the
 * flow controller keeps its state: when the browser reaches an address that contains one of the
 * controller's reload URLs for that name, the controller is told to build the browser panel again.
 * Every page reached can be reported to a user-metadata listener.
 */
public class SBJavaFXBrowser extends JFXPanel {

    private static final long serialVersionUID = 1L;

    private static final Logger LOG = LogFactory.getInstance(SBJavaFXBrowser.class);

    /**
     * Null when built with the no-argument constructor; it is only used as the flow controller's
     * key for reload URLs.
     */
    private final String name;

    /** Created, and used only, on the JavaFX thread. */
    private WebEngine engine;

    /**
     * Volatile because the caller's thread sets and clears it while the JavaFX thread reads it in
     * locationChanged.
     */
    private volatile UserMetadataListener userMetadataListener;

    /**
     * A browser that shows nothing until loadUrl is called.
     */
    public SBJavaFXBrowser() {
        this(null, null, null);
    }

    /**
     * @param url the address to load, or null
     * @param name the name of the browser
     */
    public SBJavaFXBrowser(String url, String name) {
        this(url, name, null);
    }

    /**
     * @param url the address to load, or null
     * @param name the name of the browser
     * @param cookies "name=value" cookies to send with the requests to the address, or null
     */
    public SBJavaFXBrowser(final String url, String name, final List<String> cookies) {
        super();
        this.name = name;
        // Cookies are stored before the engine exists, so the first request to the address already
        // carries them; without an address there is no host to scope them to.
        if (url != null && cookies != null) {
            putCookies(url, cookies);
        }
        Platform.runLater(() -> {
            WebView webView = new WebView();
            engine = webView.getEngine();
            // Fires on the JavaFX thread on every address change, including links the user
            // follows.
            engine.locationProperty().addListener((observable, oldLocation, location) -> locationChanged(location));
            setScene(new Scene(webView));
            if (url != null) {
                engine.load(url);
            }
        });
    }

    /**
     * Loads an address.
     *
     * @param url the address, or null to show a blank page
     */
    public void loadUrl(final String url) {
        // The constructor's queued task runs first, so engine is set by the time this task runs.
        Platform.runLater(() -> engine.load(url));
    }

    /**
     * Stops the browser and removes it from the panel, to release its resources when the screen
     * closes. No events are reported afterwards.
     */
    public void closeHook() {
        // Cleared before the queued stop, so address changes during shutdown find no listener.
        userMetadataListener = null;
        Platform.runLater(() -> {
            engine.getLoadWorker().cancel();
            setScene(null);
        });
    }

    /**
     * @param userMetadataListener the listener told about the pages the user reaches
     */
    public void setUserMetadataListener(UserMetadataListener userMetadataListener) {
        this.userMetadataListener = userMetadataListener;
    }

    /**
     * Hands the cookies to the cookie store the browser sends its requests with, installing a
     * cookie store first if there is none.
     */
    private static void putCookies(String url, List<String> cookies) {
        // The default cookie handler is process-wide. Installing a CookieManager here affects
        // every connection in the program, and an existing CookieManager is reused with the
        // cookies it already holds.
        if (!(CookieHandler.getDefault() instanceof CookieManager)) {
            CookieHandler.setDefault(new CookieManager());
        }
        try {
            CookieHandler.getDefault().put(URI.create(url), Collections.singletonMap("Set-Cookie", cookies));
        } catch (IOException e) {
            LOG.warn("Cannot store the cookies for " + url, e);
        }
    }

    /**
     * Asks for the browser panel to be built again when the address is a reload URL, and reports
     * the address unless an event was reported within the listener's inactivity period.
     */
    private void locationChanged(String location) {
        FlowController flowController = FlowFactory.getInstance().getFlowController();
        List<String> reloadUrls = flowController.getListOfURLForReload(name);
        // A null list means no reload check.
        if (reloadUrls != null) {
            for (String reloadUrl : reloadUrls) {
                if (location.contains(reloadUrl)) {
                    flowController.reInitializeBrowserPanel(name, true);
                    break;
                }
            }
        }
        // Read once into a local, so closeHook clearing the field cannot make it null between the
        // check and the calls.
        UserMetadataListener listener = userMetadataListener;
        if (listener != null) {
            Date lastLogged = listener.getLastedLoggedEventTime();
            Date now = new Date();
            // The difference is in milliseconds. With a period of 60000 and the last event 45
            // seconds ago nothing is reported; at 61 seconds the page is. The last-logged time is
            // not updated here.
            if (lastLogged == null || now.getTime() - lastLogged.getTime() > listener.getInactivityPeriodToLog()) {
                UserMetadataEvent event = new UserMetadataEvent();
                event.setDataType(listener.getDataType());
                event.setAction("User is viewing page");
                event.setEventTimestamp(now);
                event.setDataPoint1(location);
                listener.logEvent(event);
            }
        }
    }
}
