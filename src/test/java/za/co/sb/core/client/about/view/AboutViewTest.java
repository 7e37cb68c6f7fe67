/*
 * Opens About in the running program, checks the text area for the build line and two system
 * properties, then checks that Back returns to the screen shown before.
 */
package za.co.sb.core.client.about.view;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static za.co.sb.core.client.launcher.RunningProgram.find;
import static za.co.sb.core.client.launcher.RunningProgram.fire;
import static za.co.sb.core.client.launcher.RunningProgram.flow;
import static za.co.sb.core.client.launcher.RunningProgram.onEdt;
import static za.co.sb.core.client.launcher.RunningProgram.waitForIdle;

import javax.swing.JTextArea;

import org.junit.jupiter.api.Test;

import za.co.sb.core.client.launcher.RunningProgram;

/**
 * About, opened with the "About" action in the running program.
 */
class AboutViewTest {

    @Test
    void showsTheBuildAndTheSystemInformationUntilBack() throws Exception {
        RunningProgram.start();
        // Recorded first, so the screen after Back is compared with whatever was current rather
        // than a fixed id.
        String before = flow().getCurrentScreenId();
        fire("About");
        waitForIdle();

        String text = onEdt(() -> find(flow().getMainWindow().getContentPane(), JTextArea.class).getText());
        // Each check includes the trailing newline, so the whole line must match, not just a
        // prefix such as a longer build name.
        assertTrue(text.contains("Build: 1.0-SNAPSHOT\n"));
        // Expected values are read from this JVM, which the program shares with the test.
        assertTrue(text.contains("os.name: " + System.getProperty("os.name") + "\n"));
        assertTrue(text.contains("java.runtime.version: " + System.getProperty("java.runtime.version") + "\n"));

        fire("Back");
        waitForIdle();

        assertEquals(before, flow().getCurrentScreenId());
    }
}
