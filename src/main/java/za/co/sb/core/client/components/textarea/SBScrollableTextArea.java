/*
 * Puts a JTextArea, made with the component, in the viewport of a scroll pane; setText passes to
 * it and getTextArea exposes the rest of its API.
 */
package za.co.sb.core.client.components.textarea;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * A text area inside its own scroll pane.
 */
public class SBScrollableTextArea extends JScrollPane {

    private static final long serialVersionUID = 1L;

    private final JTextArea textArea = new JTextArea();

    public SBScrollableTextArea() {
        super();
        // Without this the scroll pane would show nothing.
        setViewportView(textArea);
    }

    /**
     * @return the text area shown in the scroll pane
     */
    public JTextArea getTextArea() {
        return textArea;
    }

    /**
     * Replaces the text of the text area.
     *
     * @param text the new text
     */
    public void setText(String text) {
        textArea.setText(text);
    }
}
