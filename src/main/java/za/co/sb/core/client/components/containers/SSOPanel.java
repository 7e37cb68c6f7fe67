package za.co.sb.core.client.components.containers;

/**
 * A screen that shows an external system through single sign-on in an embedded browser.
 */
public interface SSOPanel {

    /**
     * @return true when the panel already shows the external system and need not be built again
     */
    boolean isPanelInitialized();
}
