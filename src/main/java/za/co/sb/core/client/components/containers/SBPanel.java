/*
 * Gives every screen helpers that pass messages on to the flow controller, which owns the main
 * window's message area.
 */
package za.co.sb.core.client.components.containers;

import java.util.List;

import javax.swing.JPanel;

import za.co.sb.core.client.components.navigation.FlowFactory;
import za.co.sb.core.client.components.navigation.SBMessage;

/**
 * The panel every screen is built on. Its messages go to the message area of the main window,
 * through the flow controller, from any thread.
 */
public class SBPanel extends JPanel {

    private static final long serialVersionUID = 1L;

    public SBPanel() {
        super();
    }

    /**
     * Clears the message area.
     */
    public void resetMessage() {
        // The controller is fetched on every call, so a screen always reaches the current one.
        FlowFactory.getInstance().getFlowController().resetMessage();
    }

    /**
     * Adds a message to the message area.
     *
     * @param message the message
     */
    public void setMessage(SBMessage message) {
        FlowFactory.getInstance().getFlowController().addMessage(message);
    }

    /**
     * Adds the messages to the message area, in order.
     *
     * @param messages the messages
     */
    public void setMessages(List<SBMessage> messages) {
        // An empty list adds nothing; a null list throws NullPointerException.
        for (SBMessage message : messages) {
            setMessage(message);
        }
    }
}
