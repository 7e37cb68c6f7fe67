/*
 * Turns one measurement record into JSON on a background thread and POSTs it to the call-metrics
 * endpoint named by a system property. doInBackground serializes first, then posts, and returns
 * the JSON text whatever the post's outcome; a serialization error propagates instead. Problems
 * with the post itself never escape. A missing endpoint, an I/O or parse error, a non-2xx status,
 * or a reply without a "successful" value of exactly Successful each produce only a warning.
 */
package za.co.sb.core.client.aws.measurement;

import static java.util.logging.Level.WARNING;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.logging.Logger;

import javax.swing.SwingWorker;

import org.json.JSONException;
import org.json.JSONObject;

import za.co.sb.core.client.aws.AwsConstants;
import za.co.sb.core.client.comms.JNLPValues;
import za.co.sb.core.client.logging.factory.LoggerFactory;

public class AWSMeasurementPostWorker extends SwingWorker {
	
	private static Logger log = LoggerFactory.getLoggerComponent().getLogger(AWSMeasurementPostWorker.class.getName());
	private static final String RESPONSE = "Response: ";
	private static final String POST_METRICS = "postMetrics";
	/**
	 * The record given to the constructor; Jackson serializes it using its own annotations.
	 */
	private AWSMeasurementValues values;
	
	public AWSMeasurementPostWorker(AWSMeasurementValues values) {
		this.values = values;
	}
	
	@Override
	protected Object doInBackground() throws Exception {
		String jsonText = toJSON();
		postMetrics(jsonText);
		// The worker's result is the request body; the parsed reply from postMetrics is discarded.
		return jsonText;
	}
	
	private String toJSON() throws JsonProcessingException {
		ObjectMapper mapper = new ObjectMapper();		
		return mapper.writeValueAsString(values);
	}
	
	private JSONObject postMetrics(String jsonText) throws IOException, JSONException {
		// When this property is null or blank, nothing is sent and the method returns null after a
		// warning.
		String urlText = System.getProperty(JNLPValues.AWS_CALL_METRICS_ENDPOINT.toString());

		if (urlText == null || urlText.trim().isEmpty()) {
			log.logp(WARNING, getClass().getSimpleName(), POST_METRICS,
				"No endpoint supplied for call metrics service");
			return null;
		}
		OutputStreamWriter wr = null;
		BufferedReader bf = null;
		try {
			URL url = new URL(urlText);
			HttpURLConnection urlc = (HttpURLConnection) url.openConnection();
			urlc.setDoOutput(true);
			urlc.setRequestProperty("Content-Type", "application/json");
			urlc.setConnectTimeout(AwsConstants.CONNECTION_TIMEOUT);
			urlc.setReadTimeout(AwsConstants.READ_TIMEOUT);
			urlc.setRequestMethod("POST");

			wr = new OutputStreamWriter(urlc.getOutputStream());
			wr.write(jsonText);
			wr.flush();

			// For statuses of 400 and above, getInputStream throws IOException, so those replies
			// reach the catch below rather than the status check.
			bf = new BufferedReader(new InputStreamReader(urlc.getInputStream()));
			String line;
			String responseText = "";
			while ((line = bf.readLine()) != null) {
				responseText += line;
			}
			// An empty or non-JSON body throws JSONException here, which is logged and turns the
			// result into null.
			JSONObject response = new JSONObject(responseText);

			int responseCode = urlc.getResponseCode();
			if (responseCode < 200 || responseCode >= 300) {
				log.logp(WARNING, getClass().getSimpleName(), POST_METRICS, RESPONSE + responseCode + " - "
					+ urlc.getResponseMessage());
			} else if (!response.has("successful")) {
				log.logp(WARNING, getClass().getSimpleName(), POST_METRICS, RESPONSE + responseText);
			} else if (!response.getString("successful").equals("Successful")) {
				log.logp(WARNING, getClass().getSimpleName(), POST_METRICS, RESPONSE + responseText);
			}

			return response;
		} catch (IOException | JSONException e) {
			log.logp(WARNING, getClass().getSimpleName(), POST_METRICS, "Exception: " + e.getMessage());
			return null;
		} finally {
			// Closing the writer also closes the connection's request stream.
			if (wr != null) {
				wr.close();
			}
		}
	}

}
