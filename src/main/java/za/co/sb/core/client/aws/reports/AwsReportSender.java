/*
 * Adds session, user, screen and server context to caller-supplied report data, then hands the
 * result to AwsReportSendWorker for background delivery. The endpoint is resolved once, in a
 * static initializer, from a system property. When the property is missing or malformed, every
 * sendReport call returns at once. Building the report runs on the caller's thread, so session,
 * user and flow state must be reachable there. Any failure while building or submitting is logged
 * and swallowed.
 */
package za.co.sb.core.client.aws.reports;

import java.net.URL;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONException;
import org.json.JSONObject;

import za.co.sb.core.client.authentication.UserSingleton;
import za.co.sb.core.client.comms.JNLPValues;
import za.co.sb.core.client.components.navigation.FlowFactory;
import za.co.sb.core.client.components.threadrunner.SwingWorkerExecutor;
import za.co.sb.core.client.logging.SessionIDHolder;
import za.co.sb.core.client.logging.factory.LoggerFactory;

public class AwsReportSender {

    private final static Logger LOG = LoggerFactory.getLoggerComponent().getLogger(AwsReportSender.class.getName());

    private static URL endpoint;

    static {
        // Read only once at class load, so changing the property later has no effect.
        String envEndpoint = System.getProperty(JNLPValues.AWS_REPORTS_ENDPOINT.toString());
        if (envEndpoint != null) {
            URL url;
            try {
                url = new URL(envEndpoint);
            } catch (Exception e) {
                LOG.warning(() -> "URL for AWS reports is malformed: \"" + envEndpoint + "\". AWS reports sending is disabled.");
                url = null;
            }
            endpoint = url;
        } else {
            LOG.warning(() -> "Can't find " + JNLPValues.AWS_REPORTS_ENDPOINT + " property. AWS reports sending is disabled.");
            endpoint = null;
        }
    }

    public static void sendReport(JSONObject objectData, String function, String functionType) {
        // Delegates with a null module; with org.json, putting null leaves the "module" key
        // absent.
        sendReport(objectData, function, functionType, null);
    }

    public static void sendReport(JSONObject objectData, String function, String functionType, String module) {
        if (endpoint == null) {
            return;
        }

        try {
            JSONObject enrichedReport = build(objectData, function, functionType, module);
            SwingWorkerExecutor.execute(new AwsReportSendWorker(endpoint, enrichedReport));
        } catch (Exception e) {
            LOG.log(Level.WARNING, "exception occurred during AWS report sending", e);
        }
    }

    private static JSONObject build(JSONObject objectData, String function, String functionType, String module) throws JSONException {
        JSONObject result = new JSONObject();
        // A null session id throws here, and sendReport catches it, so no report is sent.
        result.put("sessionId", SessionIDHolder.getSessionId().toString());
        result.put("customerKey", UserSingleton.getCustomerKey());
        // The person key arrives as a String and goes out as a number, or is left absent when it
        // cannot be parsed.
        result.put("personKey", convertToLongOrNull(UserSingleton.getPersonKey()));
        result.put("screen", FlowFactory.getInstance().getFlowController().getCurrentScreenId());
        result.put("functionType", functionType);
        result.put("function", function);
        result.put("module", module);
        result.put("bankUser", UserSingleton.isBankUser());
        result.put("serverLocation", System.getProperty(JNLPValues.SERVER_LOCATION.toString()));
        // objectData is embedded as a JSON-encoded string, not as a nested object.
        result.put("objectData", objectData.toString());
        return result;
    }

    /**
     * Example: "123" gives 123L; null and "abc" both throw NumberFormatException and give null.
     */
    private static Long convertToLongOrNull(String value) {
        try {
            return Long.parseLong(value);
        } catch (Exception e) {
            return null;
        }
    }

    private AwsReportSender() {
    }

}
