/*
 * The result arrives as a plain Object, so its type is agreed between popup and screen.
 */
package za.co.sb.core.client.components.navigation;

/**
 * A popup whose add action hands a result, e.g. the selected rows, back to the screen.
 */
public interface PopupAddPanel {

    void processPopupAddResult(Object result);
}
