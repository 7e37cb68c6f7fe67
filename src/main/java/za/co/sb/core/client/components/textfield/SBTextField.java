/*
 * Text field with the same error marking as the password field, done through its own ErrorMarker;
 * it starts empty and named.
 */
package za.co.sb.core.client.components.textfield;

import javax.swing.JTextField;

/**
 * A text field that can be marked in error: a red border and the translated error as its tooltip.
 */
public class SBTextField extends JTextField {

    private static final long serialVersionUID = 1L;

    private final ErrorMarker errorMarker = new ErrorMarker();

    /**
     * @param name the component name
     */
    public SBTextField(String name) {
        super();
        // The name is set after the no-argument JTextField constructor, so the field has no text
        // and zero columns.
        setName(name);
    }

    /**
     * Marks the field in error until resetError is called.
     *
     * @param errorKey the resource key of the error, shown as the tooltip
     * @param params the values for the placeholders of the error text
     */
    public void setInError(String errorKey, String... params) {
        errorMarker.mark(this, errorKey, params);
    }

    /**
     * Gives the field back the border and tooltip it had before it was marked in error.
     */
    public void resetError() {
        // Does nothing when the field is not marked in error.
        errorMarker.reset(this);
    }
}
