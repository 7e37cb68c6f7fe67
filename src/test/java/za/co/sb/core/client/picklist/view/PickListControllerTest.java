/*
 * Tests the single-select pick list controller through BICCodePickList, a pick list of BIC codes
 * searched by bank name. The test screens resource registers the pick list, each test fires its
 * screen id to open it as a dialog, sets the criteria, clicks the controller's named buttons and
 * links, and reads the table column or the rows handed back. The subclass asks the flow
 * controller's "BICCodeModel" for codes and turns them into Data rows keyed like the table XML
 * columns. A static field records what the list handed over, and each test ends by closing the
 * dialog if it is still open.
 */
package za.co.sb.core.client.picklist.view;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import za.co.sb.core.client.components.field.SimpleFieldContainer;
import za.co.sb.core.client.components.hyperlink.SBI18NHyperLink;
import za.co.sb.core.client.components.navigation.FlowFactory;
import za.co.sb.core.client.components.navigation.TestScreens;
import za.co.sb.core.client.launcher.RunningProgram;
import za.co.sb.core.common.to.IssueTO;
import za.co.sb.core.datamodel.Data;
import za.co.sb.core.reference.to.BICCodeListTO;
import za.co.sb.core.reference.to.BICCodeTO;
import za.co.sb.core.to.ListQueryTransferObject;
import za.co.sb.core.to.TransferObject;

class PickListControllerTest {

    /**
     * Both the action fired to open the list and the screen id checked when cleaning up.
     */
    private static final String PICK_LIST = "BICCodePickList";

    /** The caller's part: a single-select pick list of BIC codes, searched by bank name. */
    public static class BICCodePickList extends AbstractPickList {

        private static final long serialVersionUID = 1L;

        /**
         * Written on the event thread and read by the test thread, hence volatile; it keeps the
         * last result and is never cleared between tests.
         */
        static volatile Object added;

        /**
         * Package-visible so the tests can type the bank name straight into it.
         */
        final JTextField bankName = new JTextField(20);

        @Override
        protected VisibilityMode getVisibiliytMode() {
            // Together with isShowHideSearchRequired returning true, this gives the show/hide link
            // the tests click.
            return VisibilityMode.SHOW_SEARCH_OPTIONS;
        }

        @Override
        protected boolean isShowHideSearchRequired() {
            return true;
        }

        @Override
        protected SimpleFieldContainer getAdvancedSearchPanel() {
            // The bank name field lives only on the advanced panel; the simple search adds nothing
            // to the query.
            SimpleFieldContainer panel = new SimpleFieldContainer();
            panel.add(bankName);
            return panel;
        }

        @Override
        protected ListQueryTransferObject populateQueryoTOFromSimpleSearchPanel(ListQueryTransferObject queryTO) {
            return queryTO;
        }

        @Override
        protected ListQueryTransferObject populateQueryoTOFromAdvancedSearchPanel(ListQueryTransferObject queryTO) {
            ((BICCodeQueryTO) queryTO).bankName = bankName.getText();
            return queryTO;
        }

        @Override
        protected ListQueryTransferObject createNewQueryTransferObject() {
            return new BICCodeQueryTO();
        }

        @Override
        protected boolean validateScreenForQuery(ListQueryTransferObject queryTO) {
            return true;
        }

        @Override
        protected Object performSearch(TransferObject queryTO) {
            // Sends one BICCodeTO carrying only the bank name as the criterion, wrapped in a
            // BICCodeListTO; the answer is what populateTableWithData casts back to BICCodeListTO.
            BICCodeTO criteria = new BICCodeTO();
            criteria.setBankName(((BICCodeQueryTO) queryTO).bankName);
            BICCodeListTO query = new BICCodeListTO();
            query.getBicCodes().add(criteria);
            return FlowFactory.getInstance().getFlowController().getTO("BICCodeModel", query);
        }

        @Override
        protected void populateTableWithData(Object dtoObject) {
            // One Data row per code, keyed "Bic" and "BankName" to match the column keys in the
            // table XML.
            List<Data> rows = new ArrayList<Data>();
            for (BICCodeTO code : ((BICCodeListTO) dtoObject).getBicCodes()) {
                Data row = new Data();
                row.addValue("Bic", code.getBic());
                row.addValue("BankName", code.getBankName());
                rows.add(row);
            }
            getScrollTable().getSBTable3().setData(rows);
        }

        @Override
        protected void reset() {
            // Clears only the criterion; the tests expect the controller to query again
            // afterwards.
            bankName.setText("");
        }

        @Override
        protected String getParentSearchPanelBorderTitle() {
            return null;
        }

        @Override
        protected InputStream getTableXMLInputstream() {
            // Single row selection with the Bic column first, which is why the tests read column
            // 0.
            return new ByteArrayInputStream(("<table selection=\"single\"><column key=\"Bic\" title=\"gINIbic\"/>"
                    + "<column key=\"BankName\" title=\"gINIbankName\"/></table>").getBytes(StandardCharsets.UTF_8));
        }

        @Override
        protected boolean isAllowMultiSelect() {
            return false;
        }

        @Override
        protected String getAddSelectedAction() {
            // The action the Add selected button fires; "Close" below is also what the cleanup
            // fires.
            return "AddSelected";
        }

        @Override
        protected String getDialogCloseAction() {
            return "Close";
        }

        @Override
        protected String getLabelKey() {
            return null;
        }

        @Override
        protected RightHandLabelType getRightHandLabelType() {
            return null;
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
            // Records the result, then lets the base class handle it, which closes a single-select
            // list.
            added = result;
            super.processPopupAddResult(result);
        }
    }

    /** The caller's query: the bank name searched for. */
    public static class BICCodeQueryTO extends ListQueryTransferObject {

        private static final long serialVersionUID = 1L;

        /**
         * Set from the field on each advanced search.
         */
        String bankName;
    }

    @BeforeAll
    static void startProgram() throws Exception {
        RunningProgram.start();
        // Registers the test screens after start, so the pick list's id can be fired.
        TestScreens.add("/pickListScreens.xml");
    }

    @AfterEach
    void closePickList() throws Exception {
        // Fires "Close" only while the pick list is still current; a test that added a row has
        // already closed it.
        if (PICK_LIST.equals(RunningProgram.flow().getCurrentScreenId())) {
            RunningProgram.fire("Close");
        }
        RunningProgram.waitUntil(() -> RunningProgram.openDialog() == null);
    }

    @Test
    void searchFillsTheTableFromTheServer() throws Exception {
        BICCodePickList pickList = open();
        search(pickList, "Stanbic");

        // The four codes the server returns for "Stanbic", in its order.
        assertEquals(List.of("SBICBWGXXXX", "SBICKENXXXX", "SBICNGLXXXX", "SBICGHACXXX"), shownBics(pickList));
    }

    @Test
    void resetClearsTheCriteriaAndQueriesAgain() throws Exception {
        BICCodePickList pickList = open();
        search(pickList, "Stanbic");
        click(pickList, PickListController.BTN_RESET);

        assertEquals("", pickList.bankName.getText());
        // Eight rows is the unfiltered result, so the reset query ran with the cleared criterion.
        assertEquals(8, shownBics(pickList).size());
    }

    @Test
    void showHideLinkHidesTheCriteriaAndSearchesWithoutThem() throws Exception {
        BICCodePickList pickList = open();
        // The criteria are hidden before the name is typed, so the search runs without it and
        // returns all eight.
        click(pickList, PickListController.HYP_HIDE_SHOW_SEARCH_OPTIONS);
        search(pickList, "Stanbic");

        assertFalse(RunningProgram.onEdt(() -> pickList.findComponent(PickListController.PNL_PARENT_SEARCH).isVisible()));
        // Once hidden, the link carries the key for showing the options again.
        assertEquals("INIshowSearchLinkOptions",
                ((SBI18NHyperLink) pickList.findComponent(PickListController.HYP_HIDE_SHOW_SEARCH_OPTIONS)).getKey());
        assertEquals(8, shownBics(pickList).size());
    }

    @Test
    void addSelectedHandsTheSelectedRowsOverAndClosesTheSingleSelectList() throws Exception {
        BICCodePickList pickList = open();
        search(pickList, "Namibia");
        RunningProgram.onEdt(() -> {
            // Selects the first row directly; Add selected is expected to be enabled by the
            // selection.
            pickList.getScrollTable().getSBTable3().setRowSelectionInterval(0, 0);
            return null;
        });
        assertTrue(pickList.findComponent(PickListController.BTN_ADD_SELECTED).isEnabled());
        click(pickList, PickListController.BTN_ADD_SELECTED);

        // The single-select list closes itself after handing the rows over, leaving the dashboard
        // current.
        RunningProgram.waitUntil(() -> RunningProgram.openDialog() == null);
        // The result is a list of Data rows, one per selected row.
        List<?> rows = (List<?>) BICCodePickList.added;
        assertEquals(1, rows.size());
        assertEquals("SBNMNANXXXX", ((Data) rows.get(0)).getValue("Bic"));
        assertEquals("Dashboard", RunningProgram.flow().getCurrentScreenId());
    }

    @Test
    void accessDeniedIssueShowsNoDataAccessPermission() throws Exception {
        BICCodePickList pickList = open();
        // Both message codes in the ApplicationSecurity domain are expected to be handled the same
        // way.
        for (String code : List.of("40300", "40301")) {
            IssueTO issue = new IssueTO();
            issue.setDomain("ApplicationSecurity");
            issue.setMessageCode(code);
            List<IssueTO> issues = new ArrayList<IssueTO>(List.of(issue));

            // The controller takes the issue out of the list, shows its own permission message and
            // returns false.
            assertFalse(RunningProgram.onEdt(() -> pickList.overrideIssues("AddSelected", issues)));
            assertTrue(issues.isEmpty());
            assertEquals("You do not have permission to access this data.\n", RunningProgram.messages());
        }
    }

    private static BICCodePickList open() throws Exception {
        RunningProgram.fire(PICK_LIST);
        RunningProgram.waitUntil(() -> RunningProgram.openDialog() != null);
        RunningProgram.waitForIdle();
        // Waits for the dialog and for the screen to finish loading before looking up the pick
        // list inside it.
        return RunningProgram.onEdt(() -> RunningProgram.find(RunningProgram.openDialog().getContentPane(), BICCodePickList.class));
    }

    private static void search(BICCodePickList pickList, String bankName) throws Exception {
        RunningProgram.onEdt(() -> {
            pickList.bankName.setText(bankName);
            return null;
        });
        click(pickList, PickListController.BTN_SEARCH);
    }

    private static void click(BICCodePickList pickList, String name) throws Exception {
        // Finds the component on the event thread, then clicks it.
        RunningProgram.click(RunningProgram.onEdt(() -> pickList.findComponent(name)));
    }

    private static List<String> shownBics(BICCodePickList pickList) throws Exception {
        // Column 0 holds the Bic values.
        return RunningProgram.column(() -> pickList.getScrollTable().getSBTable3(), 0);
    }
}
