package za.co.sb.core.client.components.navigation;

/**
 * Is told when an action fires on it.
 */
public interface ScreenNotifier {

    /**
     * Called when an action key fires on this screen, after validateScreen and before any CRUD
     * request is taken from the screen.
     *
     * @param actionKey the action key, e.g. "Crud" or "Close"
     */
    void notifyAction(String actionKey);
}
