/*
 * Saves a field's own border and tooltip on the first mark, shows a red line border with the
 * translated error, and restores the saved pair on reset. Each instance holds one field's state,
 * so it must always be given the same field.
 */
package za.co.sb.core.client.components.textfield;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.border.Border;

import za.co.sb.core.client.internationalizer.Internationalizer;

/**
 * Marks a field in error: a red border and the translated error as its tooltip, until reset gives
 * back the border and tooltip it had before.
 */
class ErrorMarker {

    private Border normalBorder;
    private String normalToolTipText;
    private boolean inError;

    void mark(JComponent field, String errorKey, String... params) {
        // Only the first mark saves, so marking twice never stores the red border as the look to
        // restore.
        if (!inError) {
            normalBorder = field.getBorder();
            normalToolTipText = field.getToolTipText();
            inError = true;
        }
        field.setBorder(BorderFactory.createLineBorder(Color.RED));
        field.setToolTipText(Internationalizer.getInstance().retrieveValue(errorKey, params));
    }

    void reset(JComponent field) {
        if (inError) {
            field.setBorder(normalBorder);
            field.setToolTipText(normalToolTipText);
            inError = false;
        }
    }
}
