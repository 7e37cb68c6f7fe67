/*
 * Checks two lookups of the shared Internationalizer. A parameter is filled into the looked-up
 * text, and a key without a text comes back unchanged as the key itself.
 */
package za.co.sb.core.client.internationalizer;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/**
 * Tests the text lookup of {@link Internationalizer}.
 */
class InternationalizerTest {

    @Test
    void fillsParametersIntoTheText() {
        assertEquals("Last updated 01/03/2024 10:00", Internationalizer.getInstance()
                .retrieveValue("INIdashboard.Common.LastUpdate", new String[] {"01/03/2024 10:00"}));
    }

    @Test
    void missingKeyGivesTheKey() {
        assertEquals("INInoSuchKey", Internationalizer.getInstance().retrieveValue("INInoSuchKey"));
    }
}
