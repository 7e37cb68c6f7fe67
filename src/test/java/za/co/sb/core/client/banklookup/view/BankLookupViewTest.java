/*
 * Exercises the bank lookup dialog through the running program, which is started once for the
 * class, so all tests share one program and one bank context. Tests open the dialog with the
 * BankLookup action, type into named fields, press named buttons and read the first table column
 * as bank names. Since the dialog will not close without a chosen bank, the after-each hook picks
 * one, so the next test starts with no dialog open. Swing access goes through onEdt, and
 * waitForIdle follows actions whose effects arrive later.
 */
package za.co.sb.core.client.banklookup.view;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static za.co.sb.core.client.launcher.RunningProgram.find;
import static za.co.sb.core.client.launcher.RunningProgram.button;
import static za.co.sb.core.client.launcher.RunningProgram.click;
import static za.co.sb.core.client.launcher.RunningProgram.column;
import static za.co.sb.core.client.launcher.RunningProgram.fire;
import static za.co.sb.core.client.launcher.RunningProgram.flow;
import static za.co.sb.core.client.launcher.RunningProgram.messages;
import static za.co.sb.core.client.launcher.RunningProgram.named;
import static za.co.sb.core.client.launcher.RunningProgram.onEdt;
import static za.co.sb.core.client.launcher.RunningProgram.openDialog;
import static za.co.sb.core.client.launcher.RunningProgram.type;
import static za.co.sb.core.client.launcher.RunningProgram.waitForIdle;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import za.co.sb.core.client.internationalizer.Internationalizer;
import za.co.sb.core.client.launcher.RunningProgram;

/**
 * Bank lookup, opened with the "BankLookup" action in the running program, over the stand-in's
 * banks.
 */
class BankLookupViewTest {

    @BeforeAll
    static void start() throws Exception {
        RunningProgram.start();
    }

    /** The lookup closes only once a bank is chosen: the first bank of all closes it. */
    @AfterEach
    void chooseABankIfTheLookupIsOpen() throws Exception {
        // Tests that already closed the dialog leave nothing to do; the others would otherwise
        // leave it open for the next test.
        if (onEdt(() -> openDialog()) != null) {
            // Reset comes first because a test may have left a search with no rows, and selecting
            // row 0 needs at least one.
            click(button(text("INIreset")));
            onEdt(() -> {
                table().setRowSelectionInterval(0, 0);
                return null;
            });
            // Fired as an action, it chooses the selected row and closes the dialog without
            // synthesizing a mouse event.
            fire("DoubleClickAction");
            waitForIdle();
        }
    }

    @Test
    void searchesByNameCityAndCountry() throws Exception {
        open();

        // The name search ignores case: "stanbic" finds names spelled "Stanbic".
        type("txtBankName", "stanbic");
        click(named(openDialog(), "btnShow"));
        List<String> byName = names();
        // The name is cleared so the city and country search is not narrowed by the earlier name.
        type("txtBankName", "");
        type("city", "Durban");
        onEdt(() -> {
            // The country is chosen by its display text; find takes the first combo box in the
            // dialog.
            find(openDialog(), JComboBox.class).setSelectedItem("South Africa");
            return null;
        });
        click(named(openDialog(), "btnShow"));

        assertEquals(List.of("Stanbic Bank Botswana", "Stanbic Bank Kenya", "Stanbic IBTC Bank", "Stanbic Bank Ghana",
                "Stanbic Bank Zambia"), byName);
        assertEquals(List.of("Durban Trust Bank"), names());
    }

    @Test
    void aSearchWithoutMatchSaysSo() throws Exception {
        open();

        type("txtBankName", "Nowhere Bank");
        click(named(openDialog(), "btnShow"));

        // A search without matches empties the table instead of keeping the previous rows.
        assertEquals(List.of(), names());
        // Exactly the no-match message is shown, followed by a newline.
        assertEquals(text("gMSGnoMatchingResults") + "\n", messages());
    }

    @Test
    void resetClearsTheCriteriaAndListsAllBanks() throws Exception {
        open();
        type("txtBankName", "stanbic");
        click(named(openDialog(), "btnShow"));

        // Reset is found by its translated caption rather than by a component name.
        click(button(text("INIreset")));

        assertEquals("", onEdt(() -> ((JTextField) named(openDialog(), "txtBankName")).getText()));
        assertEquals(10, names().size());
    }

    @Test
    void selectSetsTheBankContextShownInTheMainWindow() throws Exception {
        open();
        type("txtBankName", "Kenya");
        click(named(openDialog(), "btnShow"));

        onEdt(() -> {
            // Only one bank matches "Kenya", so row 0 is that bank.
            table().setRowSelectionInterval(0, 0);
            return null;
        });
        click(named(openDialog(), "btnSelect"));

        // A null dialog shows that choosing a bank closed the lookup.
        assertNull(onEdt(() -> openDialog()));
        assertEquals("SBICKENX", flow().getBankContext().getBic());
        // The context line shows the translated label, then the bank name and BIC in brackets.
        assertTrue(onEdt(() -> ((JLabel) named(flow().getMainWindow().getContentPane(), "contextLine")).getText())
                .contains(text("gINIbankContext") + ": Stanbic Bank Kenya (SBICKENX)"));
    }

    @Test
    void aDoubleClickSetsTheBankContext() throws Exception {
        open();
        type("txtBankName", "Cape Mercantile");
        click(named(openDialog(), "btnShow"));

        onEdt(() -> {
            JTable table = table();
            table.setRowSelectionInterval(0, 0);
            // The click lands 5 pixels inside the first cell, so the table resolves it to row 0.
            Rectangle cell = table.getCellRect(0, 0, true);
            // A click count of 2 marks the event as a double click; MOUSE_CLICKED is dispatched
            // alone, without press and release events.
            table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0,
                    cell.x + 5, cell.y + 5, 2, false, MouseEvent.BUTTON1));
            return null;
        });
        waitForIdle();

        assertNull(onEdt(() -> openDialog()));
        assertEquals("Cape Mercantile Bank", flow().getBankContext().getName());
    }

    @Test
    void closingWithoutASelectionAsksForABank() throws Exception {
        open();

        onEdt(() -> {
            // Closing is simulated with the WINDOW_CLOSING event a window receives when its close
            // button is pressed.
            openDialog().dispatchEvent(new WindowEvent(openDialog(), WindowEvent.WINDOW_CLOSING));
            return null;
        });
        waitForIdle();

        // The dialog stays open because no bank was chosen, and the user is told to select one.
        assertNotNull(onEdt(() -> openDialog()));
        assertEquals(text("gMSGselectBank") + "\n", messages());
    }

    private static void open() throws Exception {
        fire("BankLookup");
        waitForIdle();
    }

    private static JTable table() {
        return (JTable) named(openDialog(), "tblBank");
    }

    /** @return the bank names the table lists, top to bottom */
    private static List<String> names() throws Exception {
        // The table is passed as a method reference, so column fetches it itself rather than
        // taking a component found earlier.
        return column(BankLookupViewTest::table, 0);
    }

    /**
     * Resolves message keys through the program's Internationalizer, so expected texts are not
     * written out in the tests.
     */
    private static String text(String key) {
        return Internationalizer.getInstance().retrieveValue(key);
    }
}
