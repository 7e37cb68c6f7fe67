/*
 * Builds a TitledBorder whose shown title is the translation of a resource key, and keeps the key
 * so it can be read back.
 */
package za.co.sb.core.client.components.border;

import javax.swing.border.TitledBorder;

import za.co.sb.core.client.internationalizer.Internationalizer;

/**
 * A titled border whose title is given as a resource key and shown translated.
 */
public class SBI18NTitledBorder extends TitledBorder {

    private static final long serialVersionUID = 1L;

    private final String key;

    /**
     * @param key the resource key of the title; null shows no title
     */
    public SBI18NTitledBorder(String key) {
        super(Internationalizer.getInstance().retrieveValue(key));
        // The key is fixed here; a later setTitle changes the shown text but not what getKey
        // returns.
        this.key = key;
    }

    /**
     * @return the resource key of the title, not the translated text
     */
    public String getKey() {
        return key;
    }
}
