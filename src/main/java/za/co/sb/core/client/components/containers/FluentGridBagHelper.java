/*
 * Keeps one GridBagConstraints as a cursor over the grid. The setter methods change it and return
 * the helper so calls chain. add places a component with the current constraints and moves gridx
 * on by the cell's width, and newRow resets gridx and advances gridy. GridBagLayout stores a copy
 * of the constraints it is given, so changing the cursor later does not move components already
 * placed.
 */
package za.co.sb.core.client.components.containers;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JComponent;

import za.co.sb.core.client.components.field.FillBehavior;
import za.co.sb.core.client.components.field.SimpleFieldContainer;

/**
 * Lays components out in a SimpleFieldContainer with a GridBagLayout, left to right and row by
 * row. Every setting stays in force for the following components until it is changed; newRow
 * only moves to the start of the next row.
 */
public class FluentGridBagHelper {

    private final SimpleFieldContainer container;

    /**
     * Starts from the GridBagConstraints defaults: gridwidth 1, weights 0, fill NONE.
     */
    private final GridBagConstraints constraints = new GridBagConstraints();

    /**
     * Gives the container a GridBagLayout. The first component goes to the top left cell, one
     * cell wide, without weight or fill, anchored north-west, with 2 pixels around it.
     *
     * @param container the container to lay out
     */
    public FluentGridBagHelper(SimpleFieldContainer container) {
        this.container = container;
        container.setLayout(new GridBagLayout());
        // Explicit cell positions, not RELATIVE, are what let add and newRow work out the next
        // cell.
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.anchor = GridBagConstraints.NORTHWEST;
        constraints.insets = new Insets(2, 2, 2, 2);
    }

    /**
     * With a width of 3, the next add spans three columns and moves gridx on by 3. The width stays
     * 3 for later components until it is changed.
     */
    public FluentGridBagHelper gridWidth(int gridWidth) {
        constraints.gridwidth = gridWidth;
        return this;
    }

    /**
     * When the container grows, extra width goes to columns in proportion to their weight; a
     * column whose weights are all 0 keeps its preferred width.
     */
    public FluentGridBagHelper weightX(double weightX) {
        constraints.weightx = weightX;
        return this;
    }

    public FluentGridBagHelper weightY(double weightY) {
        constraints.weighty = weightY;
        return this;
    }

    public FluentGridBagHelper insets(int top, int left, int bottom, int right) {
        constraints.insets = new Insets(top, left, bottom, right);
        return this;
    }

    public FluentGridBagHelper fillHoriz() {
        constraints.fill = GridBagConstraints.HORIZONTAL;
        return this;
    }

    public FluentGridBagHelper fillBoth() {
        constraints.fill = GridBagConstraints.BOTH;
        return this;
    }

    public FluentGridBagHelper fillNone() {
        constraints.fill = GridBagConstraints.NONE;
        return this;
    }

    public FluentGridBagHelper anchorNE() {
        constraints.anchor = GridBagConstraints.NORTHEAST;
        return this;
    }

    public FluentGridBagHelper anchorNW() {
        constraints.anchor = GridBagConstraints.NORTHWEST;
        return this;
    }

    public FluentGridBagHelper anchorSE() {
        constraints.anchor = GridBagConstraints.SOUTHEAST;
        return this;
    }

    public FluentGridBagHelper anchorSW() {
        constraints.anchor = GridBagConstraints.SOUTHWEST;
        return this;
    }

    /**
     * Moves to the first cell of the next row.
     */
    public FluentGridBagHelper newRow() {
        // Leaves the rest of the current row empty. For example, after three one-wide adds gridx
        // is 3; this call sets gridx 0 and gridy 1.
        constraints.gridx = 0;
        constraints.gridy++;
        return this;
    }

    /**
     * Adds the component in the current cell and moves past it.
     *
     * @param component the component
     */
    public FluentGridBagHelper add(Component component) {
        container.add(component, constraints);
        // With gridwidth 2 at gridx 1, the component covers columns 1 and 2 and the next starts at
        // 3. A width of REMAINDER, which is 0, leaves gridx where it is, so call newRow after such
        // a cell.
        constraints.gridx += constraints.gridwidth;
        return this;
    }

    /**
     * Adds the component as a named field in the current cell and moves past it. The cell is
     * filled as the fill behaviour says, for this field only.
     *
     * @param name the name the field is found by through findComponent and findField
     * @param component the component
     * @param mandatory true to mark the label as mandatory
     * @param fillBehavior how the field fills its cell
     * @param labelKey the resource key of the label above the component, or null for no label
     */
    public FluentGridBagHelper addSimpleField(String name, JComponent component, boolean mandatory,
            FillBehavior fillBehavior, String labelKey) {
        // A clone, so the chosen fill applies to this field only; the cell, width, weights and
        // insets still come from the cursor.
        GridBagConstraints fieldConstraints = (GridBagConstraints) constraints.clone();
        // An exhaustive switch with no default, so a new FillBehavior constant fails to compile
        // here until a case is added.
        fieldConstraints.fill = switch (fillBehavior) {
            case NONE -> GridBagConstraints.NONE;
            case HORIZONTAL -> GridBagConstraints.HORIZONTAL;
            case BOTH -> GridBagConstraints.BOTH;
        };
        container.addField(name, component, mandatory, labelKey, fieldConstraints);
        // Advances by the same width the clone used, so the field takes the cells a plain add
        // would.
        constraints.gridx += constraints.gridwidth;
        return this;
    }
}
