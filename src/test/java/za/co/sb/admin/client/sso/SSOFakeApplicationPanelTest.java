package za.co.sb.admin.client.sso;

import static org.junit.jupiter.api.Assertions.assertTrue;
import static za.co.sb.core.client.launcher.RunningProgram.find;
import static za.co.sb.core.client.launcher.RunningProgram.fire;
import static za.co.sb.core.client.launcher.RunningProgram.flow;
import static za.co.sb.core.client.launcher.RunningProgram.onEdt;
import static za.co.sb.core.client.launcher.RunningProgram.waitForPage;
import static za.co.sb.core.client.launcher.RunningProgram.waitForIdle;

import org.junit.jupiter.api.Test;

import za.co.sb.core.client.components.containers.SBJavaFXBrowser;
import za.co.sb.core.client.launcher.RunningProgram;

/**
 * The SSO application panel, opened with the "SSA" action in the running program; the stand-in's
 * SSA page decrypts the token with its private key.
 */
class SSOFakeApplicationPanelTest {

    @Test
    void showsTheSSAPageWithTheUserTheStandInDecrypted() throws Exception {
        RunningProgram.start();
        fire("SSA");
        waitForIdle();

        // The browser is looked up on the event dispatch thread through onEdt; waitForPage then
        // waits for the marker text instead of reading a page still loading.
        String page = waitForPage(onEdt(() -> find(flow().getMainWindow().getContentPane(), SBJavaFXBrowser.class)), "Token:");
        assertTrue(page.contains("User: demo"));
        assertTrue(page.contains("Token: valid, issued by Business Online"));
    }
}
