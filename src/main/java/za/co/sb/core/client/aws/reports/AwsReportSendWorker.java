/*
 * Sends one prebuilt JSON report as a UTF-8 POST body to a given URL on a background thread.
 * AwsReportSender creates it with its configured endpoint and submits it through
 * SwingWorkerExecutor. Errors while opening or configuring the connection propagate out of
 * doInBackground. Everything from writing the body onward is logged as a warning, and the worker
 * returns null either way.
 */
package za.co.sb.core.client.aws.reports;

import static za.co.sb.core.client.aws.AwsConstants.CONNECTION_TIMEOUT;
import static za.co.sb.core.client.aws.AwsConstants.READ_TIMEOUT;

import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.SwingWorker;

import org.json.JSONObject;

import za.co.sb.core.client.logging.factory.LoggerFactory;
import za.co.sb.platform.common.utils.StreamUtils;

/**
 * Worker thread for send report to AWS
 */
class AwsReportSendWorker extends SwingWorker<Void, Void> {

    private static final Logger LOG = LoggerFactory.getLoggerComponent().getLogger(AwsReportSendWorker.class.getName());

    private URL url;
    private JSONObject data;

    /**
     * @param url  target url
     * @param data data
     */
    AwsReportSendWorker(URL url, JSONObject data) {
        this.url = url;
        this.data = data;
    }

    @Override
    protected Void doInBackground() throws Exception {
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        connection.setConnectTimeout(CONNECTION_TIMEOUT);
        connection.setReadTimeout(READ_TIMEOUT);
        connection.setRequestMethod("POST");

        try (OutputStreamWriter outputStreamWriter = new OutputStreamWriter(connection.getOutputStream(), StandardCharsets.UTF_8)) {
            outputStreamWriter.write(data.toString());
            outputStreamWriter.flush();

            // getResponseCode completes the exchange and reads the status; a non-2xx code is only
            // logged.
            int responseCode = connection.getResponseCode();
            if (responseCode < 200 || responseCode >= 300) {
                LOG.warning(() -> "received not successful response from AWS " + responseCode);
            }

            // The reply body is never read; its stream is only opened and closed. For statuses of
            // 400 and above, opening it throws, which lands in the catch.
            StreamUtils.close(connection.getInputStream());
        } catch (Exception e) { // we can ignore it at this location
            LOG.log(Level.WARNING, "exception occurred during sending reports to AWS", e);
        }
        return null;
    }
}
