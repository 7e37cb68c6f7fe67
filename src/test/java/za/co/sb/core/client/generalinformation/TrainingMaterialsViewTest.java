/*
 * Opens the TrainingMaterials dialog in one running program, started once for the class. The first
 * test reads the page shown in its embedded browser. The second routes the training path through a
 * local HTTP server that answers 504 and expects the warning message instead. Each test ends with
 * the Close action, so the next one starts with no dialog open.
 */
package za.co.sb.core.client.generalinformation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static za.co.sb.core.client.launcher.RunningProgram.find;
import static za.co.sb.core.client.launcher.RunningProgram.fire;
import static za.co.sb.core.client.launcher.RunningProgram.messages;
import static za.co.sb.core.client.launcher.RunningProgram.onEdt;
import static za.co.sb.core.client.launcher.RunningProgram.waitForPage;
import static za.co.sb.core.client.launcher.RunningProgram.openDialog;
import static za.co.sb.core.client.launcher.RunningProgram.waitForIdle;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpServer;

import za.co.sb.core.client.components.containers.SBJavaFXBrowser;
import za.co.sb.core.client.internationalizer.Internationalizer;
import za.co.sb.core.client.launcher.RunningProgram;

/**
 * Training materials, opened with the "TrainingMaterials" action in the running program; the
 * stand-in serves the training page behind its cookies.
 */
class TrainingMaterialsViewTest {

    @BeforeAll
    static void start() throws Exception {
        RunningProgram.start();
    }

    @Test
    void showsTheTrainingPageInTheEmbeddedBrowser() throws Exception {
        fire("TrainingMaterials");
        waitForIdle();

        // waitForPage polls until the page text contains the title or 30 seconds pass, and returns
        // the last text read, so the asserts below check its content.
        String page = waitForPage(onEdt(() -> find(openDialog(), SBJavaFXBrowser.class)), "Training materials");
        assertTrue(page.contains("For demo"));
        assertTrue(page.contains("Getting started with Business Online"));

        fire("Close");
        waitForIdle();
        assertNull(onEdt(() -> openDialog()));
    }

    @Test
    void warnsWhenTheTrainingPageCannotBeReached() throws Exception {
        // The training site is reached through a gateway that cannot reach it.
        HttpServer gateway = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The server listens on a free port chosen by the system because port 0 was given. Every
        // request gets status 504 with no body (length -1) and is closed at once.
        gateway.createContext("/", exchange -> {
            exchange.sendResponseHeaders(504, -1);
            exchange.close();
        });
        gateway.start();
        // The default selector is kept to delegate all other URIs to it and to put it back in the
        // finally block.
        ProxySelector direct = ProxySelector.getDefault();
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                // Only URIs whose path starts with /training go through the gateway as an HTTP
                // proxy; for example, /training/index.html does and /login does not.
                return uri.getPath().startsWith("/training") ? List.of(new Proxy(Proxy.Type.HTTP, gateway.getAddress())) : direct.select(uri);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
        try {
            fire("TrainingMaterials");
            waitForIdle();

            // messages() returns one line per message, so exactly one message, the looked-up
            // warning, must be shown.
            assertEquals(Internationalizer.getInstance().retrieveValue("WRNunableTrainingMaterialsLink") + "\n", messages());
        } finally {
            // Restoring in finally keeps the rest of this JVM off the stopped gateway even when
            // the assertion fails.
            ProxySelector.setDefault(direct);
            gateway.stop(0);
        }
        fire("Close");
        waitForIdle();
    }
}
