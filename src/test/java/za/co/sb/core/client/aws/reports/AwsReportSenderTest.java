package za.co.sb.core.client.aws.reports;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.json.JSONObject;
import org.junit.jupiter.api.Test;

import za.co.sb.core.client.launcher.RunningProgram;
import za.co.sb.core.client.logging.SessionIDHolder;
import za.co.sb.standin.StandInServer;

class AwsReportSenderTest {

    @Test
    void reportReachesTheReportsEndpointWithSessionUserAndScreen() throws Exception {
        StandInServer server = RunningProgram.start();
        // The index the new report will take, so reports received earlier are skipped.
        int before = server.getAwsReports().size();

        AwsReportSender.sendReport(new JSONObject().put("amount", "100.00"), "Capture", "Payment", "payments");

        RunningProgram.waitUntil(() -> server.getAwsReports().size() > before);
        JSONObject report = new JSONObject(server.getAwsReports().get(before));
        assertEquals(SessionIDHolder.getSessionId().toString(), report.getString("sessionId"));
        assertEquals(1001L, report.getLong("customerKey"));
        assertEquals(70001L, report.getLong("personKey"));
        // The screen is the one current when the report is sent, the dashboard after start, not a
        // value passed in.
        assertEquals("Dashboard", report.getString("screen"));
        assertEquals("Capture/Payment/payments", report.getString("function") + "/" + report.getString("functionType") + "/" + report.getString("module"));
        // objectData holds the payload as JSON text, not as a nested object.
        assertEquals("{\"amount\":\"100.00\"}", report.getString("objectData"));
    }
}
