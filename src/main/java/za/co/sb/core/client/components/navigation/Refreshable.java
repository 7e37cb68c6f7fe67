/*
 * One callback with no arguments or result; the screen reloads by itself.
 */
package za.co.sb.core.client.components.navigation;

/**
 * A screen that reloads its data once its first data is on screen, and when it is shown again.
 */
public interface Refreshable {

    void refresh();
}
