/*
 * Turns a translated button into a link by switching off its border and filled background,
 * colouring its text blue and giving it a hand cursor.
 */
package za.co.sb.core.client.components.hyperlink;

import java.awt.Color;
import java.awt.Cursor;

import za.co.sb.core.client.components.button.SBI18NButton;

/**
 * A translated button drawn as a link: link-coloured text without border or background, and a
 * hand cursor. Listeners are added as on any button.
 */
public class SBI18NHyperLink extends SBI18NButton {

    private static final long serialVersionUID = 1L;

    public SBI18NHyperLink() {
        // Null is passed on, so the link starts without text.
        this(null);
    }

    /**
     * @param key the resource key of the text; null shows no text
     */
    public SBI18NHyperLink(String key) {
        super(key);
        setBorderPainted(false);
        setContentAreaFilled(false);
        setForeground(Color.BLUE);
        setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    }
}
