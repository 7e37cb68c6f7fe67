package za.co.sb.admin.client.sso;

import static org.junit.jupiter.api.Assertions.assertTrue;
import static za.co.sb.core.client.launcher.RunningProgram.find;
import static za.co.sb.core.client.launcher.RunningProgram.fire;
import static za.co.sb.core.client.launcher.RunningProgram.flow;
import static za.co.sb.core.client.launcher.RunningProgram.onEdt;
import static za.co.sb.core.client.launcher.RunningProgram.waitForIdle;

import java.util.concurrent.CompletableFuture;

import javafx.application.Platform;
import javafx.scene.web.WebView;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;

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

        String page = waitForPage("Token:");
        assertTrue(page.contains("User: demo"));
        assertTrue(page.contains("Token: valid, issued by Business Online"));
    }

    /**
     * Waits, up to 30 seconds, until the browser of the main window shows a page with the text.
     *
     * @return the text of the page
     */
    private static String waitForPage(String text) throws Exception {
        SBJavaFXBrowser browser = onEdt(() -> find(flow().getMainWindow().getContentPane(), SBJavaFXBrowser.class));
        long end = System.currentTimeMillis() + 30_000;
        String page = "";
        while (!page.contains(text) && System.currentTimeMillis() < end) {
            Thread.sleep(200);
            CompletableFuture<String> shown = new CompletableFuture<String>();
            Platform.runLater(() -> {
                Document document = browser.getScene() == null ? null : ((WebView) browser.getScene().getRoot()).getEngine().getDocument();
                shown.complete(document == null || document.getDocumentElement() == null ? "" : document.getDocumentElement().getTextContent());
            });
            page = shown.get();
        }
        return page;
    }
}
