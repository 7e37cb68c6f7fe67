/*
 * Checks that a message key set as text shows its translation while getKey still returns the key;
 * the expected wording depends on the messages loaded in this JVM.
 */
package za.co.sb.core.client.components.hyperlink;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/**
 * Tests the key translation of {@link SBI18NHyperLink}.
 */
class SBI18NHyperLinkTest {

    @Test
    void showsTheTranslationAndKeepsTheKey() {
        SBI18NHyperLink link = new SBI18NHyperLink();
        link.setText("gINIhideSearchOptions");
        assertEquals("Hide search options", link.getText());
        assertEquals("gINIhideSearchOptions", link.getKey());
    }
}
