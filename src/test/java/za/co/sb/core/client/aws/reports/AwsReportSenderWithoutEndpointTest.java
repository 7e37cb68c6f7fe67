package za.co.sb.core.client.aws.reports;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.json.JSONObject;
import org.junit.jupiter.api.Test;

import za.co.sb.core.client.comms.JNLPValues;
import za.co.sb.core.client.launcher.RunningProgram;
import za.co.sb.standin.StandInServer;

/**
 * AwsReportSender reads its endpoint once, when the class loads; this class's JVM loads it with no
 * endpoint property.
 */
class AwsReportSenderWithoutEndpointTest {

    @Test
    void withoutAnEndpointPropertyNoReportIsSent() throws Exception {
        StandInServer server = RunningProgram.start();
        System.clearProperty(JNLPValues.AWS_REPORTS_ENDPOINT.toString());

        AwsReportSender.sendReport(new JSONObject().put("amount", "100.00"), "Capture", "Payment");

        // The pause gives any asynchronous send time to arrive before checking that none did.
        Thread.sleep(1000);
        assertEquals(0, server.getAwsReports().size());
    }
}
