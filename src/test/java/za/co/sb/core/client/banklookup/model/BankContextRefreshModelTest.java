/*
 * Asks the running program's flow controller for the table data of BankContextRefreshModel with a
 * bank name and status, and checks that exactly one row, for that bank, comes back.
 */
package za.co.sb.core.client.banklookup.model;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import za.co.sb.core.client.launcher.RunningProgram;
import za.co.sb.core.datamodel.Data;
import za.co.sb.core.navigation.to.BankLookupQueryTO;

class BankContextRefreshModelTest {

    @BeforeAll
    static void startProgram() throws Exception {
        RunningProgram.start();
    }

    @Test
    void answersTheBankOfTheContextAgain() {
        BankLookupQueryTO query = new BankLookupQueryTO();
        query.setName("Standard Bank Namibia");
        query.setStatus("A");

        // Rows come back as children of one Data, each keyed by column name such as "Bic".
        Data rows = RunningProgram.flow().getTableData("BankContextRefreshModel", query);
        assertEquals(1, rows.getChildrenList().size());
        assertEquals("SBNMNANX", rows.getChildrenList().get(0).getValue("Bic"));
        assertEquals("NA", rows.getChildrenList().get(0).getValue("Country"));
    }
}
