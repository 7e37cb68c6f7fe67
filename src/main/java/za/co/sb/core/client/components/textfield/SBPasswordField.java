package za.co.sb.core.client.components.textfield;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JPasswordField;
import javax.swing.border.Border;

import za.co.sb.core.client.internationalizer.Internationalizer;

/**
 * A password field that can be marked in error: a red border and the translated error as its
 * tooltip.
 */
public class SBPasswordField extends JPasswordField {

    private static final long serialVersionUID = 1L;

    /** The border and tooltip from before the field was marked in error. */
    private Border normalBorder;
    private String normalToolTipText;
    private boolean inError;

    /**
     * @param columns the number of columns the preferred width is computed from
     */
    public SBPasswordField(int columns) {
        super(columns);
    }

    /**
     * Marks the field in error until resetError is called.
     *
     * @param errorKey the resource key of the error, shown as the tooltip
     * @param params the values for the placeholders of the error text
     */
    public void setInError(String errorKey, String... params) {
        if (!inError) {
            normalBorder = getBorder();
            normalToolTipText = getToolTipText();
            inError = true;
        }
        setBorder(BorderFactory.createLineBorder(Color.RED));
        setToolTipText(Internationalizer.getInstance().retrieveValue(errorKey, params));
    }

    /**
     * Gives the field back the border and tooltip it had before it was marked in error.
     */
    public void resetError() {
        if (inError) {
            setBorder(normalBorder);
            setToolTipText(normalToolTipText);
            inError = false;
        }
    }
}
