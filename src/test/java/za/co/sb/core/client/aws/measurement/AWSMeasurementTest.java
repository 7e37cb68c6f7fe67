package za.co.sb.core.client.aws.measurement;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static za.co.sb.core.client.launcher.RunningProgram.waitUntil;

import org.json.JSONObject;
import org.junit.jupiter.api.Test;

import za.co.sb.core.client.launcher.RunningProgram;
import za.co.sb.core.client.logging.SessionIDHolder;
import za.co.sb.standin.StandInServer;

/**
 * The login-to-dashboard measurement of the running program, as the stand-in's call-metrics
 * endpoint receives it.
 */
class AWSMeasurementTest {

    @Test
    void openingTheDashboardAfterLoginPostsTheLoginToDashboardTime() throws Exception {
        StandInServer server = RunningProgram.start();
        // Waits for at least one measurement, since none may have arrived when start returns.
        waitUntil(() -> !server.getAwsCallMetrics().isEmpty());

        JSONObject measurement = new JSONObject(server.getAwsCallMetrics().get(0));
        assertEquals("LOGIN_DASHBOARD_CVA", measurement.getString("screen"));
        assertEquals(SessionIDHolder.getSessionId().toString(), measurement.getString("sessionId"));
        assertEquals(70001L, measurement.getLong("personKey"));
        // Only a non-negative time is checked, because the elapsed time varies from run to run.
        assertTrue(measurement.getLong("responseTime") >= 0);
    }
}
