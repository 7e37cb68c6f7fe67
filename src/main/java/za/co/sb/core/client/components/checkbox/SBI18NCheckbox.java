/*
 * A JCheckBox whose setText takes a resource key. getKey returns the stored key, while getText
 * returns the translation that is shown.
 */
package za.co.sb.core.client.components.checkbox;

import javax.swing.JCheckBox;

import za.co.sb.core.client.internationalizer.Internationalizer;

/**
 * A check box whose text is given as a resource key and shown translated.
 */
public class SBI18NCheckbox extends JCheckBox {

    private static final long serialVersionUID = 1L;

    /** The resource key of the text; no initializer, as the super constructor may set it. */
    private String key;

    /**
     * @param key the resource key of the text, e.g. "INIemailNotify"
     */
    public SBI18NCheckbox(String key) {
        super();
        // Calls the override, so the key is stored and translated in one place.
        setText(key);
    }

    /**
     * Shows the translation of the key.
     *
     * @param key the resource key of the text; null shows no text
     */
    @Override
    public void setText(String key) {
        // Any later setText call, from Swing or from screen code, is also treated as a key.
        this.key = key;
        super.setText(Internationalizer.getInstance().retrieveValue(key));
    }

    /**
     * @return the resource key last set, not the translated text
     */
    public String getKey() {
        return key;
    }
}
