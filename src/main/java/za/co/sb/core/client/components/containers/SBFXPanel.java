/*
 * Inherits everything from SBPanel, including the routing of messages to the main window's message
 * area.
 */
package za.co.sb.core.client.components.containers;

/**
 * The Swing panel that holds the task and information panels of the JavaFX dashboard.
 */
public class SBFXPanel extends SBPanel {

    private static final long serialVersionUID = 1L;

    public SBFXPanel() {
        super();
    }
}
