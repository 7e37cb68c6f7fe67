/*
 * Builds a table from the banksTable.xml column definition, gives it one bank row and checks that
 * column names and cell values line up by column index.
 */
package za.co.sb.core.client.components.table;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

import za.co.sb.core.datamodel.Data;

/**
 * Tests the columns of {@link SBTable3} as banksTable.xml defines them.
 */
class SBTable3Test {

    @Test
    void showsTheRowValuesUnderTheirColumns() {
        // The definition is read as a classpath resource, so a missing banksTable.xml hands the
        // constructor a null stream.
        SBTable3 table = new SBTable3(getClass().getClassLoader().getResourceAsStream("banksTable.xml"));
        Data bank = new Data();
        bank.addValue("Id", "7");
        bank.addValue("Name", "First Bank");
        bank.addValue("Bic", "FIRBZAJJ");
        bank.addValue("Country", "South Africa");
        table.setData(Arrays.asList(bank));

        assertEquals("Bank name", table.getColumnName(0));
        assertEquals("First Bank", table.getValueAt(0, 0));
        assertEquals("BIC", table.getColumnName(1));
        assertEquals("FIRBZAJJ", table.getValueAt(0, 1));
        // Column 2 is left unchecked, and index 4 is expected to give null for this row rather
        // than throw.
        assertEquals("Country", table.getColumnName(3));
        assertEquals("South Africa", table.getValueAt(0, 3));
        assertNull(table.getValueAt(0, 4));
    }
}
