/*
 * Fires the ContactSupport action in the running program and reads the table of the dialog that
 * opens. The table must have four rows, with fixed texts in columns 2 and 3 of the first row.
 * Clicking the first SBNavButton in the dialog must close it, leaving no dialog showing.
 */
package za.co.sb.core.client.dashboard.view;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static za.co.sb.core.client.launcher.RunningProgram.find;
import static za.co.sb.core.client.launcher.RunningProgram.fire;
import static za.co.sb.core.client.launcher.RunningProgram.onEdt;
import static za.co.sb.core.client.launcher.RunningProgram.openDialog;
import static za.co.sb.core.client.launcher.RunningProgram.waitForIdle;

import javax.swing.JTable;

import org.junit.jupiter.api.Test;

import za.co.sb.core.client.components.button.SBNavButton;
import za.co.sb.core.client.launcher.RunningProgram;

/**
 * Bank support contacts, opened with the "ContactSupport" action in the running program.
 */
class BankSupportContactDetailsPopupTest {

    @Test
    void listsTheStandInsContactsAndCloses() throws Exception {
        RunningProgram.start();
        fire("ContactSupport");
        waitForIdle();

        // Each Swing read goes through onEdt, so the table is only touched on the event thread.
        JTable table = onEdt(() -> find(openDialog(), JTable.class));
        assertEquals(4, onEdt(() -> table.getRowCount()));
        assertEquals("Business Online Support", onEdt(() -> table.getValueAt(0, 2)));
        assertEquals("+27 11 000 1000", onEdt(() -> table.getValueAt(0, 3)));

        onEdt(() -> {
            // find returns the first SBNavButton depth first, so this relies on the close button
            // being the first one in the dialog's tree.
            find(openDialog(), SBNavButton.class).doClick();
            return null;
        });
        waitForIdle();

        // openDialog returns null only when no JDialog is showing, so this also fails if another
        // dialog is still open.
        assertNull(onEdt(() -> openDialog()));
    }
}
