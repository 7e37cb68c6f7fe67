/*
 * Drives a paging table through three pages of CustomerLookupModel, using an anonymous owner that
 * supplies the query, the model key and a pre-parse hook. Pages are fetched on the test thread,
 * while building the table, setting page data and reading cells run on the Swing event thread
 * through onEdt. The owner records the size of every page it is handed, which shows that each page
 * passes through the hook exactly once.
 */
package za.co.sb.core.client.components.table.paging;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static za.co.sb.core.client.launcher.RunningProgram.onEdt;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import za.co.sb.core.client.launcher.RunningProgram;
import za.co.sb.core.datamodel.Data;
import za.co.sb.core.navigation.to.CustomerLookupQueryTO;
import za.co.sb.core.to.ListQueryTransferObject;

/**
 * A paging table over the running program's CustomerLookupModel, whose stand-in has 115 customers.
 */
class SBPagingTable3Test {

    @Test
    void pagesThroughItsOwnersRowsPreParsingEachPageOnce() throws Exception {
        RunningProgram.start();
        List<Integer> preParsedPages = new ArrayList<Integer>();
        PagingTableOwner owner = new PagingTableOwner() {
            @Override
            public ListQueryTransferObject getListTransfertObjectForPagingTable() {
                return new CustomerLookupQueryTO();
            }

            @Override
            public String getModelKeyForPagingTable() {
                return "CustomerLookupModel";
            }

            @Override
            public List<Data> preParseDataForPagingTable(List<Data> data) {
                // Each call appends the page size, so the list records how many times pages were
                // pre-parsed and in what order: 50, 50, 15 here.
                preParsedPages.add(data.size());
                return data;
            }
        };
        SBPagingTable3 table = onEdt(() -> new SBPagingTable3(getClass().getClassLoader().getResourceAsStream("customerTable.xml"), owner));

        List<Data> first = table.getFirstPage();
        onEdt(() -> {
            table.setPageDataOnTable(first);
            return null;
        });
        List<Data> second = table.getNextPage();
        onEdt(() -> {
            table.setPageDataOnTable(second);
            return null;
        });
        List<Data> third = table.getNextPage();

        assertEquals("C1001", first.get(0).getValue("DisplayId"));
        assertEquals("C1051", second.get(0).getValue("DisplayId"));
        assertEquals("C1101", third.get(0).getValue("DisplayId"));
        assertEquals(List.of(50, 50, 15), preParsedPages);
        // Only the first and second pages were set on the table, and the third was fetched but
        // never set, so row 0 still shows C1051.
        assertEquals("C1051", onEdt(() -> table.getValueAt(0, 0)));
        assertTrue(table.hasPreviousPage());
    }
}
