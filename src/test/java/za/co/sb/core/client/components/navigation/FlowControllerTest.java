/*
 * Checks that when a dialog's screen aborts its back event, the flow controller leaves the dialog
 * open and keeps that screen current.
 */
package za.co.sb.core.client.components.navigation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import za.co.sb.core.client.launcher.RunningProgram;

class FlowControllerTest {

    @BeforeAll
    static void startProgram() throws Exception {
        RunningProgram.start();
    }

    @Test
    void dialogWhoseScreenAbortsTheBackEventStaysOpen() throws Exception {
        RunningProgram.fire("BankLookup");
        // Waits for the dialog to appear and then for queued events to settle before firing the
        // select action.
        RunningProgram.waitUntil(() -> RunningProgram.openDialog() != null);
        RunningProgram.waitForIdle();

        // Select with no row selected: the bank lookup aborts its back event.
        RunningProgram.fire("DoubleClickAction");
        RunningProgram.waitForIdle();

        assertTrue(RunningProgram.onEdt(() -> RunningProgram.openDialog() != null));
        // The current screen id is still BankLookup, so the flow did not go back.
        assertEquals("BankLookup", RunningProgram.flow().getCurrentScreenId());
    }
}
