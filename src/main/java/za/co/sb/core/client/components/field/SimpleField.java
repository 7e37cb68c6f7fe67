/*
 * Wraps a component in a BorderLayout panel with an optional translated label in the north, so the
 * label and component are added, shown and hidden together.
 */
package za.co.sb.core.client.components.field;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import za.co.sb.core.client.internationalizer.Internationalizer;

/**
 * A named field of a SimpleFieldContainer: a component with an optional translated label above
 * it. Hiding the field hides the label with the component.
 */
public class SimpleField extends JPanel {

    private static final long serialVersionUID = 1L;

    private final JComponent component;

    /**
     * @param component the component of the field
     * @param mandatory true to mark the label with " *"
     * @param labelKey the resource key of the label, or null for no label
     */
    SimpleField(JComponent component, boolean mandatory, String labelKey) {
        super(new BorderLayout());
        this.component = component;
        if (labelKey != null) {
            String label = Internationalizer.getInstance().retrieveValue(labelKey);
            // The asterisk is added only when there is a label, so "Amount" becomes "Amount *"; a
            // mandatory field without a labelKey shows no mark.
            add(new JLabel(mandatory ? label + " *" : label), BorderLayout.NORTH);
        }
        add(component, BorderLayout.CENTER);
    }

    /**
     * Package-private, so only classes in this package reach the wrapped component.
     */
    JComponent getFieldComponent() {
        return component;
    }

    /**
     * Fixes the size of the component of the field.
     *
     * @param width the width in pixels
     * @param height the height in pixels
     */
    public void setComponentDimensions(int width, int height) {
        // Setting preferred, minimum and maximum to one size keeps the component at exactly width
        // by height in layouts that honour those sizes. The field's own preferred size is this
        // size plus any label.
        Dimension size = new Dimension(width, height);
        component.setPreferredSize(size);
        component.setMinimumSize(size);
        component.setMaximumSize(size);
    }
}
