/*
 * Switches the running program to the ClassicDashboard screen and reads the texts of the
 * GenericDashboard on it. It then clicks its Refresh button and checks that the server got more
 * requests and the same text is shown again. Texts are gathered by walking the component tree into
 * one string. The assertions check substrings and pass the whole string as the failure message.
 */
package za.co.sb.core.client.dashboard.view;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Container;

import javax.swing.AbstractButton;

import org.junit.jupiter.api.Test;

import za.co.sb.core.client.components.label.SBLabel;
import za.co.sb.core.client.launcher.RunningProgram;
import za.co.sb.standin.StandInServer;

class GenericDashboardTest {

    @Test
    void showsTheProvidersDataAndRefreshReloadsIt() throws Exception {
        StandInServer server = RunningProgram.start();
        RunningProgram.fire("ClassicDashboard");
        // fire only queues the action, so the screen id is polled until the switch happens;
        // waitForIdle then waits for the screen's loading to finish.
        RunningProgram.waitUntil(() -> "ClassicDashboard".equals(RunningProgram.flow().getCurrentScreenId()));
        RunningProgram.waitForIdle();
        Container screen = RunningProgram.onEdt(() -> RunningProgram.find(RunningProgram.flow().getMainWindow().getContentPane(), GenericDashboard.class));

        String texts = RunningProgram.onEdt(() -> labelTexts(screen));
        assertTrue(texts.contains("Payments to authorise (5)"), texts);
        assertTrue(texts.contains("Previous login: "), texts);

        // The count is read just before the click, so only requests caused by the refresh can
        // raise it.
        int requests = server.getRequestCount();
        RunningProgram.onEdt(() -> {
            refreshButton(screen).doClick();
            return null;
        });
        RunningProgram.waitForIdle();
        assertTrue(server.getRequestCount() > requests);
        assertTrue(RunningProgram.onEdt(() -> labelTexts(screen)).contains("Payments to authorise (5)"));
    }

    /**
     * Only the direct children of the container are searched. Without a child whose text is
     * exactly Refresh, the test fails here with an AssertionError.
     */
    private static AbstractButton refreshButton(Container container) {
        for (java.awt.Component child : container.getComponents()) {
            if (child instanceof AbstractButton && "Refresh".equals(((AbstractButton) child).getText())) {
                return (AbstractButton) child;
            }
        }
        throw new AssertionError("No Refresh button");
    }

    private static String labelTexts(Container container) {
        StringBuilder texts = new StringBuilder();
        for (java.awt.Component child : container.getComponents()) {
            if (child instanceof AbstractButton) {
                // HTML tags are stripped from button text, so "<html><b>Refresh</b></html>" adds
                // "Refresh ". Buttons end with a space and labels with a newline.
                texts.append(((AbstractButton) child).getText().replaceAll("<[^>]*>", "")).append(' ');
            } else if (child instanceof SBLabel) {
                texts.append(((SBLabel) child).getText()).append('\n');
            } else if (child instanceof Container) {
                // Other containers are searched recursively. A matching button or SBLabel is not
                // descended into, even though it is also a Container.
                texts.append(labelTexts((Container) child));
            }
        }
        return texts.toString();
    }
}
