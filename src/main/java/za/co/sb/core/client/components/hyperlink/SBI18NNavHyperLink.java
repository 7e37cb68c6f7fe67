/*
 * Fires the flow action named by actionKey each time the link is clicked.
 */
package za.co.sb.core.client.components.hyperlink;

import za.co.sb.core.client.components.navigation.FlowFactory;

/**
 * A link that fires a navigation action through the flow controller when clicked. Note the
 * argument order: the text key comes first, unlike SBNavButton.
 */
public class SBI18NNavHyperLink extends SBI18NHyperLink {

    private static final long serialVersionUID = 1L;

    /**
     * @param key the resource key of the text, e.g. "INIchangePassword"
     * @param actionKey the action fired when the link is clicked, e.g. "ChangePassword"
     */
    public SBI18NNavHyperLink(String key, final String actionKey) {
        super(key);
        // The flow controller is looked up at each click, not at construction, so the click goes
        // to whichever controller the factory holds at that moment.
        addActionListener(event -> FlowFactory.getInstance().getFlowController().fireAction(actionKey));
    }
}
