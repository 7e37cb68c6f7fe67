/*
 * Converts a two-line CSV payload through ConverterNavigationFlowProxy twice, once with the
 * running program's flow controller and once with none, and checks the rendered canvas text and
 * the refusal message.
 */
package za.co.sb.core.client.converter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import za.co.sb.core.client.launcher.RunningProgram;
import za.co.sb.core.converter.to.ConvertBinary2CanvasRequestTO;

class ConverterNavigationFlowProxyTest {

    @BeforeAll
    static void startProgram() throws Exception {
        RunningProgram.start();
    }

    @Test
    void convertsThroughTheFlowControllersModel() {
        assertEquals("1: Acme | 100.00\n2: Kudu | 250.50\n",
                new ConverterNavigationFlowProxy().convert(request()).getCanvas());
    }

    @Test
    void withoutAFlowControllerItRefuses() {
        // With null as the flow controller and the payments model name, convert throws
        // IllegalStateException instead of converting.
        ConverterNavigationFlowProxy proxy = new ConverterNavigationFlowProxy(null, ConverterNavigationFlowProxy.PAYMENTS_FLOW_MODEL_NAME);

        assertEquals("Flow controller is not set.", assertThrows(IllegalStateException.class, () -> proxy.convert(request())).getMessage());
    }

    /**
     * Builds a fresh request for each call so the tests share no bytes; each CSV line comes back
     * as one numbered canvas line.
     */
    private static ConvertBinary2CanvasRequestTO request() {
        ConvertBinary2CanvasRequestTO request = new ConvertBinary2CanvasRequestTO();
        request.setBinary("Acme,100.00\nKudu,250.50".getBytes(StandardCharsets.UTF_8));
        request.setFileType("CSV");
        return request;
    }
}
