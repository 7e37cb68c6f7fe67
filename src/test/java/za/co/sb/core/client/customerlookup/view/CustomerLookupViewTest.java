/*
 * Drives the customer lookup dialog end to end: each test fires the CustomerLookup action, types
 * into named fields, clicks buttons and reads the visible page of the tblCustomer table. Component
 * reads and selections go through onEdt so Swing state is touched only on the event thread.
 * Because the dialog stays open until a customer is chosen, an after-each step picks the first row
 * and fires the double-click action, so no dialog is left open for the next test.
 */
package za.co.sb.core.client.customerlookup.view;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static za.co.sb.core.client.launcher.RunningProgram.button;
import static za.co.sb.core.client.launcher.RunningProgram.click;
import static za.co.sb.core.client.launcher.RunningProgram.fire;
import static za.co.sb.core.client.launcher.RunningProgram.flow;
import static za.co.sb.core.client.launcher.RunningProgram.named;
import static za.co.sb.core.client.launcher.RunningProgram.onEdt;
import static za.co.sb.core.client.launcher.RunningProgram.openDialog;
import static za.co.sb.core.client.launcher.RunningProgram.type;
import static za.co.sb.core.client.launcher.RunningProgram.waitForIdle;

import java.util.List;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import za.co.sb.core.client.components.table.SBScrollableTable3;
import za.co.sb.core.client.internationalizer.Internationalizer;
import za.co.sb.core.client.launcher.RunningProgram;

/**
 * Customer lookup, opened with the "CustomerLookup" action in the running program, over the
 * stand-in's 115 customers, 50 to a page.
 */
class CustomerLookupViewTest {

    @BeforeAll
    static void start() throws Exception {
        RunningProgram.start();
    }

    /** The lookup closes only once a customer is chosen: the first one shown closes it. */
    @AfterEach
    void chooseACustomerIfTheLookupIsOpen() throws Exception {
        // A null openDialog result means the test already closed the lookup itself, for example
        // through btnSelect, so nothing is chosen here.
        if (onEdt(() -> openDialog()) != null) {
            onEdt(() -> {
                table().setRowSelectionInterval(0, 0);
                return null;
            });
            fire("DoubleClickAction");
            // Waiting for idle lets the dialog finish closing before the next test opens it again.
            waitForIdle();
        }
    }

    @Test
    void searchesOnItsCriteria() throws Exception {
        open();

        type("txtCustomerName", "Holdings");
        type("city", "Durban");
        click(named(openDialog(), "btnShow"));

        // Column 1 holds names and column 2 cities, and every row shown must match both criteria;
        // an empty result would pass the loop without checking anything, so it is rejected first.
        List<String> rows = column(1);
        assertFalse(rows.isEmpty());
        for (int row = 0; row < rows.size(); row++) {
            assertTrue(rows.get(row).endsWith(" Holdings"));
            assertEquals("Durban", column(2).get(row));
        }
    }

    @Test
    void theNextPageShowsTheCustomersAfterTheFirstFifty() throws Exception {
        open();

        click(button(">"));

        // With display ids counting up from C1001, the 51st customer is C1051, and 115 customers
        // are enough to fill the second page with 50 rows.
        assertEquals(50, column(0).size());
        assertEquals("C1051", column(0).get(0));
        assertTrue(button("<").isEnabled());
    }

    @Test
    void resetClearsTheCriteriaAndShowsTheFirstPageOfAll() throws Exception {
        open();
        type("txtCustomerName", "Holdings");
        click(named(openDialog(), "btnShow"));

        // The reset button is found by its translated label, so this follows whatever text the
        // Internationalizer returns for INIreset.
        click(button(text("INIreset")));

        assertEquals("", onEdt(() -> ((JTextField) named(openDialog(), "txtCustomerName")).getText()));
        assertEquals(50, column(0).size());
        assertEquals("C1001", column(0).get(0));
    }

    @Test
    void selectSetsTheCustomerContext() throws Exception {
        open();
        type("txtCustomerName", "Jacaranda Holdings");
        click(named(openDialog(), "btnShow"));

        // A row is selected directly on the JTable before btnSelect is clicked, so there is a
        // chosen customer for the select to use.
        onEdt(() -> {
            table().setRowSelectionInterval(0, 0);
            return null;
        });
        click(named(openDialog(), "btnSelect"));

        assertNull(onEdt(() -> openDialog()));
        // Choosing closes the dialog, sets the flow's customer context and updates the main
        // window's contextLine label with the translated prefix, the name and the display code.
        assertEquals("C1010", flow().getCustomerContext().getDisplayCode());
        assertTrue(onEdt(() -> ((JLabel) named(flow().getMainWindow().getContentPane(), "contextLine")).getText())
                .contains(text("gINIcustomerContext") + ": Jacaranda Holdings (C1010)"));
    }

    private static void open() throws Exception {
        fire("CustomerLookup");
        waitForIdle();
    }

    private static JTable table() {
        return ((SBScrollableTable3) named(openDialog(), "tblCustomer")).getSBTable3();
    }

    /** @return the values of the column of the page shown, top to bottom */
    private static List<String> column(int column) throws Exception {
        // Passes a supplier rather than a table, so the table is looked up afresh inside
        // RunningProgram.column instead of being captured once.
        return RunningProgram.column(CustomerLookupViewTest::table, column);
    }

    private static String text(String key) {
        return Internationalizer.getInstance().retrieveValue(key);
    }
}
