/*
 * Queries CustomerContextRefreshModel through the running flow with one display id and checks that
 * exactly one matching customer comes back.
 */
package za.co.sb.core.client.customerlookup.model;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import za.co.sb.core.client.launcher.RunningProgram;
import za.co.sb.core.datamodel.Data;
import za.co.sb.core.navigation.to.CustomerLookupQueryTO;

class CustomerContextRefreshModelTest {

    @BeforeAll
    static void startProgram() throws Exception {
        RunningProgram.start();
    }

    @Test
    void answersTheCustomerOfTheContextAgain() {
        CustomerLookupQueryTO query = new CustomerLookupQueryTO();
        query.setDisplayId("C1002");

        Data rows = RunningProgram.flow().getTableData("CustomerContextRefreshModel", query);
        // TotalRows is compared as the text "1", and the row's Id equals the display id without
        // its leading C.
        assertEquals("1", rows.getValue("TotalRows"));
        assertEquals("Baobab Holdings", rows.getChildrenList().get(0).getValue("Name"));
        assertEquals("1002", rows.getChildrenList().get(0).getValue("Id"));
    }
}
