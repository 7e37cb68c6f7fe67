/*
 * Registers Swing components under names and finds them again across nested panels. addField wraps
 * a component in a SimpleField, lays it out with the given constraints and records it in this
 * container's own map. findComponent and findField look in that map first, and only then walk the
 * child components depth-first, letting each nested SimpleFieldContainer search its own map and
 * children in turn.
 */
package za.co.sb.core.client.components.field;

import java.awt.Component;
import java.awt.Container;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JComponent;

import za.co.sb.core.client.components.containers.SBPanel;

/**
 * A panel whose components are registered by name, so that they can be found again. A name is
 * looked up in the whole tree of nested panels below the container, so the names of one tree
 * must differ.
 */
public class SimpleFieldContainer extends SBPanel {

    private static final long serialVersionUID = 1L;

    /** The fields registered directly in this container, by name. */
    private final Map<String, SimpleField> fields = new HashMap<String, SimpleField>();

    public SimpleFieldContainer() {
        super();
    }

    /**
     * Wraps the component in a field, adds the field to this container and registers it.
     *
     * @param name the name the field is found by
     * @param component the component of the field
     * @param mandatory true to mark the label as mandatory
     * @param labelKey the resource key of the label above the component, or null for no label
     * @param constraints the layout constraints of the field
     */
    public void addField(String name, JComponent component, boolean mandatory, String labelKey, Object constraints) {
        SimpleField field = new SimpleField(component, mandatory, labelKey);
        add(field, constraints);
        // A second field under the same name replaces the map entry, so lookups return the newer
        // field while the older one stays on the panel.
        fields.put(name, field);
    }

    /**
     * Finds a registered component in this container or any container nested in it.
     *
     * @param name the name the component was registered under
     * @return the component itself, or null when no field has the name
     */
    public JComponent findComponent(String name) {
        SimpleField field = findField(name);
        return field == null ? null : field.getFieldComponent();
    }

    /**
     * Finds a registered field in this container or any container nested in it.
     *
     * @param name the name the field was registered under
     * @return the field, or null when no field has the name
     */
    public SimpleField findField(String name) {
        SimpleField field = fields.get(name);
        // A field registered here wins over any field of the same name in a nested container.
        return field != null ? field : findFieldIn(this, name);
    }

    /** Searches the children of the container depth-first. */
    private static SimpleField findFieldIn(Container container, String name) {
        // Children are visited in their order in the container, so the first match in that order
        // is returned; a field inside the first child panel wins over one in the second.
        for (Component child : container.getComponents()) {
            SimpleField field = null;
            if (child instanceof SimpleFieldContainer) {
                // A nested SimpleFieldContainer is asked through findField, so its own map is
                // checked before its children.
                field = ((SimpleFieldContainer) child).findField(name);
            } else if (child instanceof Container) {
                field = findFieldIn((Container) child, name);
            }
            if (field != null) {
                return field;
            }
        }
        return null;
    }
}
