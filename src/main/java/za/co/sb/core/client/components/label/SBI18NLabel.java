/*
 * Keeps the resource key of a label and shows its translation. Every text change goes through the
 * overridden setText, which stores the key and passes the looked-up value on to JLabel.
 */
package za.co.sb.core.client.components.label;

import javax.swing.JLabel;

import za.co.sb.core.client.internationalizer.Internationalizer;

/**
 * A label whose text is given as a resource key and shown translated.
 */
public class SBI18NLabel extends JLabel {

    private static final long serialVersionUID = 1L;

    /** The resource key of the text; no initializer, as the super constructor may set it. */
    private String key;

    /**
     * @param key the resource key of the text; null shows no text
     */
    public SBI18NLabel(String key) {
        super();
        // Going through the overridden setText stores the key as well as showing the translated
        // text.
        setText(key);
    }

    /**
     * Shows the translation of the key.
     *
     * @param key the resource key of the text; null or "" shows no text
     */
    @Override
    public void setText(String key) {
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
