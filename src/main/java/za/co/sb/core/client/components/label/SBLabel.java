/*
 * Passes its text straight to JLabel with no lookup, unlike SBI18NLabel, which treats its text as
 * a key.
 */
package za.co.sb.core.client.components.label;

import javax.swing.JLabel;

/**
 * A label that shows its text as given, untranslated, e.g. a value read from the server.
 */
public class SBLabel extends JLabel {

    private static final long serialVersionUID = 1L;

    public SBLabel() {
        super();
    }

    public SBLabel(String text) {
        super(text);
    }
}
