/*
 * A JButton that treats every text it is given as a resource key. getKey gives the key, and
 * getText gives the translated text that is shown.
 */
package za.co.sb.core.client.components.button;

import javax.swing.JButton;

import za.co.sb.core.client.internationalizer.Internationalizer;

/**
 * A button whose text is given as a resource key and shown translated.
 */
public class SBI18NButton extends JButton {

    private static final long serialVersionUID = 1L;

    /** The resource key of the text; no initializer, as the super constructor may set it. */
    private String key;

    public SBI18NButton() {
        super();
    }

    /**
     * @param key the resource key of the text, e.g. "INIsearch"
     */
    public SBI18NButton(String key) {
        super();
        // Goes through the overridden setText, which records the key and translates it in one
        // step.
        setText(key);
    }

    /**
     * Shows the translation of the key.
     *
     * @param key the resource key of the text; null shows no text
     */
    @Override
    public void setText(String key) {
        // Every setText call, Swing's own included, lands here. Text that is already translated is
        // therefore looked up again as a key.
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
