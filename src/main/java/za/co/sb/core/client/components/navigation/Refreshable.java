package za.co.sb.core.client.components.navigation;

/**
 * A screen that reloads its data when it is shown again.
 */
public interface Refreshable {

    void refresh();
}
