/*
 * Checks that a SimpleFieldContainer finds a field by name even when the field was registered in
 * another SimpleFieldContainer that sits inside a plain panel.
 */
package za.co.sb.core.client.components.field;

import static org.junit.jupiter.api.Assertions.assertSame;

import javax.swing.JButton;
import javax.swing.JPanel;

import org.junit.jupiter.api.Test;

import za.co.sb.core.client.components.containers.FluentGridBagHelper;

/**
 * Tests the name lookup of {@link SimpleFieldContainer}.
 */
class SimpleFieldContainerTest {

    @Test
    void findsAFieldRegisteredInANestedPanel() {
        SimpleFieldContainer inner = new SimpleFieldContainer();
        JButton button = new JButton();
        new FluentGridBagHelper(inner).addSimpleField("btnSearch", button, false, FillBehavior.NONE, null);
        JPanel plain = new JPanel();
        // The plain JPanel between the two containers means the lookup must descend through
        // ordinary children, not only direct containers.
        plain.add(inner);
        SimpleFieldContainer outer = new SimpleFieldContainer();
        outer.add(plain);

        // assertSame requires the very instance that was registered.
        assertSame(button, outer.findComponent("btnSearch"));
    }
}
