/*
 * Tests the paged, multi-select pick list controller through CustomerPickList, which searches the
 * "CustomerLookupModel" by name on a simple panel or by city on an advanced one. Each test fires
 * the list's screen id to open it as a dialog, types into the fields, clicks the controller's
 * named buttons and link, and reads a column of the paging table or the rows handed back. The link
 * swaps which panel is in the search criteria area, and the static added field records what Add
 * selected handed over. Each test ends by closing the list if it is still current, since a
 * multi-select list stays open after adding.
 */
package za.co.sb.core.client.picklist.view;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import javax.swing.JTextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import za.co.sb.core.client.components.field.SimpleFieldContainer;
import za.co.sb.core.client.components.hyperlink.SBI18NHyperLink;
import za.co.sb.core.client.components.navigation.TestScreens;
import za.co.sb.core.client.launcher.RunningProgram;
import za.co.sb.core.datamodel.Data;
import za.co.sb.core.navigation.to.CustomerLookupQueryTO;
import za.co.sb.core.to.ListQueryTransferObject;

class PickListWithPaginationControllerTest {

    private static final String PICK_LIST = "CustomerPickList";

    /**
     * The caller's part: a multi-select, paged pick list of customers, searched by name (simple) or
     * by city (advanced).
     */
    public static class CustomerPickList extends AbstractPickListWithPagination {

        private static final long serialVersionUID = 1L;

        /**
         * Written on the event thread and read by the test thread; keeps the last result across
         * tests.
         */
        static volatile Object added;

        final JTextField name = new JTextField(20);

        final JTextField city = new JTextField(20);

        /**
         * Each panel is built once and the same instance returned every time, so the link swaps
         * the same containers and the tests can compare parents.
         */
        private final SimpleFieldContainer simplePanel = new SimpleFieldContainer();

        private final SimpleFieldContainer advancedPanel = new SimpleFieldContainer();

        public CustomerPickList() {
            simplePanel.add(name);
            advancedPanel.add(city);
        }

        @Override
        protected int isShowHideSearchRequired() {
            return 0;
        }

        @Override
        protected SimpleFieldContainer getSimpleSearchPanel() {
            return simplePanel;
        }

        @Override
        protected SimpleFieldContainer getAdvancedSearchPanel() {
            return advancedPanel;
        }

        @Override
        protected ListQueryTransferObject populateQueryoTOFromSimpleSearchPanel(ListQueryTransferObject querySearchTO) {
            ((CustomerLookupQueryTO) querySearchTO).setName(name.getText());
            return querySearchTO;
        }

        @Override
        protected ListQueryTransferObject populateQueryoTOFromAdvancedSearchPanel(ListQueryTransferObject querySearchTO) {
            ((CustomerLookupQueryTO) querySearchTO).setCity(city.getText());
            return querySearchTO;
        }

        @Override
        protected ListQueryTransferObject createNewQueryTransferObject() {
            return new CustomerLookupQueryTO();
        }

        @Override
        protected boolean validateScreenForQuery(ListQueryTransferObject queryTO) {
            return true;
        }

        @Override
        public String getModelKeyForPagingTable() {
            // The model the paging table queries for each page.
            return "CustomerLookupModel";
        }

        @Override
        public List<Data> preParseDataForPagingTable(List<Data> data) {
            // Rows go to the table unchanged.
            return data;
        }

        @Override
        protected void reset() {
            name.setText("");
            city.setText("");
        }

        @Override
        protected String getParentSearchPanelBorderTitle() {
            return "INIsearch";
        }

        @Override
        protected InputStream getTableXMLInputstream() {
            // Fifty rows a page and three columns, so column 1 is the name and column 2 the city
            // in the tests.
            return new ByteArrayInputStream(("<table selection=\"multiple\" pageSize=\"50\">"
                    + "<column key=\"DisplayId\" title=\"gINIcustomerId\"/><column key=\"Name\" title=\"gINIcustomerName\"/>"
                    + "<column key=\"City\" title=\"gINIcity\"/></table>").getBytes(StandardCharsets.UTF_8));
        }

        @Override
        protected boolean isAllowMultiSelect() {
            return true;
        }

        @Override
        protected String getLabelKey() {
            return null;
        }

        @Override
        protected String getAddSelectedAction() {
            return "AddSelected";
        }

        @Override
        protected String getDialogCloseAction() {
            return "Close";
        }

        @Override
        protected RightHandLabelTypeWithPagination getRightHandLabelType() {
            return RightHandLabelTypeWithPagination.MULTI_SELECT_COLUMN;
        }

        @Override
        public Object fetchInitializationData() {
            return null;
        }

        @Override
        public void setInitializationDataOnScreen(Object dataFromFetch) {
        }

        @Override
        public void notifyAction(String actionKey) {
        }

        @Override
        public void processPopupAddResult(Object result) {
            // Records the result, then lets the base class handle it; for this multi-select list
            // it stays open.
            added = result;
            super.processPopupAddResult(result);
        }
    }

    @BeforeAll
    static void startProgram() throws Exception {
        RunningProgram.start();
        TestScreens.add("/pickListScreens.xml");
    }

    @AfterEach
    void closePickList() throws Exception {
        if (PICK_LIST.equals(RunningProgram.flow().getCurrentScreenId())) {
            // Fires "Close" only while the list is still current, then waits until no dialog is
            // left.
            RunningProgram.fire("Close");
        }
        RunningProgram.waitUntil(() -> RunningProgram.openDialog() == null);
    }

    @Test
    void searchFillsTheFirstPageFromTheServer() throws Exception {
        CustomerPickList pickList = open();
        type(pickList.name, "Acme");
        click(pickList, PickListWithPaginationController.BTN_SEARCH);

        // The first page of the search for "Acme", in server order.
        assertEquals(List.of("Acme Holdings", "Acme Trading", "Acme Logistics", "Acme Mining", "Acme Foods"), shown(pickList, 1));
    }

    @Test
    void resetClearsTheCriteriaAndQueriesTheFirstPageAgain() throws Exception {
        CustomerPickList pickList = open();
        type(pickList.name, "Acme");
        click(pickList, PickListWithPaginationController.BTN_SEARCH);
        click(pickList, PickListWithPaginationController.BTN_RESET);

        assertEquals("", pickList.name.getText());
        // A full page of 50 and a further page mean the reset query ran without any criterion.
        assertEquals(50, shown(pickList, 1).size());
        assertTrue(pickList.getScrollTable().getSBPaginTable3().hasNextPage());
    }

    @Test
    void simpleAdvancedLinkSwitchesTheCriteria() throws Exception {
        CustomerPickList pickList = open();
        type(pickList.name, "Acme");
        // The name is typed before switching, then the city is set on the advanced panel.
        click(pickList, PickListWithPaginationController.HYP_SIMPLE_ADVANCED_SEARCH);
        type(pickList.city, "Windhoek");
        click(pickList, PickListWithPaginationController.BTN_SEARCH);

        // After the switch the criteria area's first component is the advanced container, the city
        // field's parent.
        assertSame(pickList.city.getParent(), RunningProgram.onEdt(
                () -> ((SimpleFieldContainer) pickList.findComponent(PickListWithPaginationController.PNL_SEARCH_CRITERIA)).getComponent(0)));
        assertEquals("INIfewerSearchOptions",
                ((SBI18NHyperLink) pickList.findComponent(PickListWithPaginationController.HYP_SIMPLE_ADVANCED_SEARCH)).getKey());
        List<String> cities = shown(pickList, 2);
        // Eleven rows, each with Windhoek in the city column.
        assertEquals(11, cities.size());
        assertTrue(cities.stream().allMatch("Windhoek"::equals));
    }

    @Test
    void addSelectedHandsTheSelectedRowsOverAndKeepsTheMultiSelectListOpen() throws Exception {
        CustomerPickList pickList = open();
        type(pickList.name, "Acme");
        click(pickList, PickListWithPaginationController.BTN_SEARCH);
        RunningProgram.onEdt(() -> {
            // Selects the first two rows, possible because the table XML allows multiple
            // selection.
            pickList.getScrollTable().getSBPaginTable3().setRowSelectionInterval(0, 1);
            return null;
        });
        click(pickList, PickListWithPaginationController.BTN_ADD_SELECTED);

        List<?> rows = (List<?>) CustomerPickList.added;
        // Both rows are handed over in table order.
        assertEquals(List.of("Acme Holdings", "Acme Trading"), List.of(((Data) rows.get(0)).getValue("Name"), ((Data) rows.get(1)).getValue("Name")));
        // The list is still the current screen after adding.
        assertEquals(PICK_LIST, RunningProgram.flow().getCurrentScreenId());
    }

    private static CustomerPickList open() throws Exception {
        RunningProgram.fire(PICK_LIST);
        RunningProgram.waitUntil(() -> RunningProgram.openDialog() != null);
        RunningProgram.waitForIdle();
        return RunningProgram.onEdt(() -> RunningProgram.find(RunningProgram.openDialog().getContentPane(), CustomerPickList.class));
    }

    private static void type(JTextField field, String text) throws Exception {
        RunningProgram.onEdt(() -> {
            field.setText(text);
            return null;
        });
    }

    private static void click(CustomerPickList pickList, String name) throws Exception {
        RunningProgram.click(RunningProgram.onEdt(() -> pickList.findComponent(name)));
    }

    /** The values shown in the column. */
    private static List<String> shown(CustomerPickList pickList, int column) throws Exception {
        return RunningProgram.column(() -> pickList.getScrollTable().getSBPaginTable3(), column);
    }
}
