/*
 * Translates one fixed key at construction and right-aligns it; calling setText with another key
 * would replace the note.
 */
package za.co.sb.core.client.components.label;

import javax.swing.SwingConstants;

/**
 * The right-aligned note above a table that tells the user which columns can be edited.
 */
public class SBI18NEditableColumnNoteLabel extends SBI18NLabel {

    private static final long serialVersionUID = 1L;

    public SBI18NEditableColumnNoteLabel() {
        super("gINInoteEditableColumns");
        setHorizontalAlignment(SwingConstants.RIGHT);
    }
}
