package za.co.sb.core.client.components.field;

/**
 * How a field added through FluentGridBagHelper.addSimpleField fills its grid cell.
 */
public enum FillBehavior {

    /** Keeps its preferred size. */
    NONE,

    /** Takes the width of its cell. */
    HORIZONTAL,

    /** Takes the width and height of its cell. */
    BOTH
}
