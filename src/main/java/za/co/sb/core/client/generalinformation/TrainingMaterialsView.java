/*
 * Shows training materials in an embedded JavaFX browser placed in an AWT BorderLayout.
 * fetchInitializationData supplies the object that setInitializationDataOnScreen casts to
 * S3URLAndCookiesTO. That method logs an entry event, then probes the URL with a GET that carries
 * the cookies. If the probe succeeds it builds and lays out the browser, and otherwise it shows a
 * warning. A Close action unloads the browser and logs the exit.
 */
package za.co.sb.core.client.generalinformation;

import com.clear2pay.bph.logging.LogFactory;
import com.clear2pay.bph.logging.Logger;

import java.awt.BorderLayout;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.Date;

import javafx.application.Platform;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;

import za.co.sb.core.client.components.containers.SBJavaFXBrowser;
import za.co.sb.core.client.components.field.SimpleFieldContainer;
import za.co.sb.core.client.components.navigation.FlowFactory;
import za.co.sb.core.client.components.navigation.SBMessage;
import za.co.sb.core.client.components.navigation.ScreenComponent;
import za.co.sb.core.client.components.usermetadata.utils.UserMetadataEvent;
import za.co.sb.core.client.components.usermetadata.utils.UserMetadataListener;
import za.co.sb.core.reference.to.S3URLAndCookiesTO;

public class TrainingMaterialsView extends SimpleFieldContainer implements ScreenComponent {

    /**
     * Used by both the browser listener and sendUserMetadataEvent, so every event from this screen
     * is logged under one data type.
     */
    private static final String TRAINING_MATERIALS_DATATYPE = "TrainingMaterialActions";
    private static final long serialVersionUID = 4402414699043372506L;
    private SBJavaFXBrowser fxBrowser = null;
    private static final Logger LOG = LogFactory.getInstance(TrainingMaterialsView.class);
    /**
     * Only this exact status passes the probe; any other code, such as 204 or 404, counts as
     * unreachable.
     */
    private static final int HTTP_OK_STATUS = 200;
    private static final String CLOSE_ACTION = "Close";

    @Override
    public void initializeAndLayoutComponents() {

    }

    @Override
    public void initializeScreen() {
        // Keeps the JavaFX runtime alive after its last window closes, so the toolkit is still
        // there for later browser instances.
        Platform.setImplicitExit(false);
    }

    public void setup() {
        setLayout(new BorderLayout());
        add(getfxBrowser(), BorderLayout.CENTER);
    }

    /**
     * Creates a plain browser only when none exists. setInitializationDataOnScreen calls
     * setupFxBrowser before setup, so the configured browser is the one that gets added; reversing
     * that order would add an unconfigured browser.
     */
    private SBJavaFXBrowser getfxBrowser() {
        if (fxBrowser == null) {
            fxBrowser = new SBJavaFXBrowser();
        }
        return fxBrowser;
    }

    @Override
    public Object fetchInitializationData() {

        // Whatever is stored under this key is later cast to S3URLAndCookiesTO, so any other type
        // fails with a ClassCastException.
        return FlowFactory.getInstance().getFlowController().getTO("CloudFrontURL");
    }

    @Override
    public void setInitializationDataOnScreen(Object dataFromFetch) {

        S3URLAndCookiesTO url = (S3URLAndCookiesTO) dataFromFetch;
        sendUserMetadataEvent("User is entering training materials", url.getUrl());
        // On failure no browser is created or added; only a warning message is set.
        if (connectionTest(url)) {
            setupFxBrowser(url);
            setup();
            updateUI();
        } else {
            sendUserMetadataEvent("User couldn't reach training materials URL", url.getUrl());
            SBMessage message = new SBMessage(SBMessage.WARNING, "WRNunableTrainingMaterialsLink");
            setMessages(Arrays.asList(new SBMessage[] { message }));
        }
    }

    private void setupFxBrowser(S3URLAndCookiesTO url) {

        // Replaces any existing browser with one that loads the fetched URL and carries its
        // cookies.
        fxBrowser = new SBJavaFXBrowser(url.getUrl(), "amazon", url.getCookies());

        fxBrowser.setUserMetadataListener(new UserMetadataListener() {
            // Null until the browser logs its first event; after that it holds each logged event's
            // timestamp.
            private Date lastLoggedEventDate = null;

            @Override
            public void logEvent(UserMetadataEvent event) {
                FlowFactory.getInstance().getFlowController().logUserMetadataEvent(event);
                lastLoggedEventDate = event.getEventTimestamp();
            }

            @Override
            public String getDataType() {
                return TRAINING_MATERIALS_DATATYPE;
            }

            @Override
            public Date getLastedLoggedEventTime() {
                return lastLoggedEventDate;
            }

            @Override
            public Long getInactivityPeriodToLog() {
                // default inactivity period to log = 1 min
                return 60 * 1000L;
            }
        });
    }

    @Override
    public void notifyAction(String actionKey) {

        // Calling equals on the constant means a null action key simply does nothing.
        if (CLOSE_ACTION.equals(actionKey)) {

            // Close your browser resources
            if (fxBrowser != null) {

                fxBrowser.loadUrl(null);
                fxBrowser.closeHook();
            }

            // Logged even when the probe failed and no browser was built, with a null data point.
            sendUserMetadataEvent("User is leaving training materials", null);
        }
    }

    /**
     * Stamps the event with the current time and the shared data type, puts the URL (or null) in
     * dataPoint1, and logs it directly rather than through the browser listener.
     */
    private void sendUserMetadataEvent(String action, String dataPoint1) {
        UserMetadataEvent usEvent = new UserMetadataEvent();
        usEvent.setAction(action);
        usEvent.setDataType(TRAINING_MATERIALS_DATATYPE);
        usEvent.setEventTimestamp(new Date());
        usEvent.setDataPoint1(dataPoint1);
        FlowFactory.getInstance().getFlowController().logUserMetadataEvent(usEvent);
    }

    private boolean connectionTest(S3URLAndCookiesTO url) {

        if (url == null) {

            return false;
        }
        try {
            URL testConnectionUrl = new URL(url.getUrl());

            HttpURLConnection connection = (HttpURLConnection) testConnectionUrl.openConnection();

            // Cookies are joined into one header with semicolons, e.g. [a=1, b=2] becomes a=1;b=2.
            // With no cookies, no Cookie header is sent.
            if (!CollectionUtils.isEmpty(url.getCookies())) {

                String stringCookies = StringUtils.join(url.getCookies().iterator(), ";");
                connection.setRequestProperty("Cookie", stringCookies);
            }

            connection.setRequestMethod("GET");
            connection.connect();

            if (connection.getResponseCode() == HTTP_OK_STATUS) {
                return true;
            }

        } catch (MalformedURLException e) {
            LOG.error("[TrainingMaterialsView] error during connectivity test", e);
        } catch (IOException ex) {
            LOG.error("[TrainingMaterialsView] error during connectivity test", ex);
        }
        // Reached on any status other than 200, or after either exception is logged.
        return false;
    }
}
