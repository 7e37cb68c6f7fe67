/*
 * Binds a button press to a named navigation action of the flow controller.
 */
package za.co.sb.core.client.components.button;

import za.co.sb.core.client.components.navigation.FlowFactory;

/**
 * A button that fires a navigation action through the flow controller when pressed.
 */
public class SBNavButton extends SBI18NButton {

    private static final long serialVersionUID = 1L;

    /**
     * @param actionKey the action fired when the button is pressed, e.g. "Close"
     * @param key the resource key of the text, e.g. "INIclose"
     */
    public SBNavButton(final String actionKey, String key) {
        super(key);
        // The controller is looked up at each press, not when the button is built, so the action
        // goes to whichever controller FlowFactory holds at that moment.
        addActionListener(event -> FlowFactory.getInstance().getFlowController().fireAction(actionKey));
    }
}
