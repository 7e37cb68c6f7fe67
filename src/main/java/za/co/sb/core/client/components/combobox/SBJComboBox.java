/*
 * Typed to Object, so mixed kinds of item share one box and callers cast the selected item back
 * themselves.
 */
package za.co.sb.core.client.components.combobox;

import javax.swing.JComboBox;

/**
 * A combo box of any items (display texts or transfer objects), each shown by its toString().
 */
public class SBJComboBox extends JComboBox<Object> {

    private static final long serialVersionUID = 1L;

    public SBJComboBox() {
        super();
    }
}
