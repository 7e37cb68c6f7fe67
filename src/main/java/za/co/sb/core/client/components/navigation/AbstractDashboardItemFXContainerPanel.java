/*
 * Adds nothing to its parent: subclasses inherit the same fetch, panel building and lazy panel
 * getters, unchanged.
 */
package za.co.sb.core.client.components.navigation;

/**
 * The base of the classic dashboards that lay their task panels out in an SBFXPanel. It builds the
 * same panels from the same providers as AbstractDashboardItemContainerPanel.
 */
public abstract class AbstractDashboardItemFXContainerPanel extends AbstractDashboardItemContainerPanel {

    private static final long serialVersionUID = 5130870377213359411L;
}
