/*
 * Keeps the paging state of a table whose rows come from the owner's query. getPage runs off the
 * event thread and records the page it fetched and the total; setPageDataOnTable then makes that
 * page the shown one, so next and previous are always counted from the shown page.
 */
package za.co.sb.core.client.components.table.paging;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import za.co.sb.core.client.components.navigation.FlowFactory;
import za.co.sb.core.client.components.table.SBTable3;
import za.co.sb.core.datamodel.Data;
import za.co.sb.core.to.ListQueryTransferObject;

/**
 * A table that shows the rows of its owner's query one page at a time. A page is fetched off the
 * event thread (getFirstPage, getNextPage, getPreviousPage) and then shown on the event thread
 * with setPageDataOnTable. The page size is the pageSize of the table definition.
 */
public class SBPagingTable3 extends SBTable3 {

    private static final long serialVersionUID = 1L;

    private final PagingTableOwner owner;

    /** The page shown. */
    private int pageNumber = 1;

    /** The page last fetched, shown by the next setPageDataOnTable. */
    private int fetchedPageNumber = 1;

    /** The number of rows matching the query, from the last fetch. */
    private int totalRows;

    /**
     * @param xml the table definition
     * @param owner the screen the pages are fetched for
     */
    public SBPagingTable3(InputStream xml, PagingTableOwner owner) {
        super(xml);
        this.owner = owner;
    }

    /**
     * Fetches the first page; call off the event thread.
     *
     * @return the rows of the page, as the owner pre-parsed them
     */
    public List<Data> getFirstPage() {
        return getPage(1);
    }

    /**
     * Fetches the page after the one shown; call off the event thread.
     *
     * @return the rows of the page, as the owner pre-parsed them
     */
    public List<Data> getNextPage() {
        return getPage(pageNumber + 1);
    }

    /**
     * Fetches the page before the one shown; call off the event thread.
     *
     * @return the rows of the page, as the owner pre-parsed them
     */
    public List<Data> getPreviousPage() {
        return getPage(pageNumber - 1);
    }

    private List<Data> getPage(int page) {
        // The query is asked for anew on each fetch, so the owner's current criteria apply; its
        // page number and size are then overwritten.
        ListQueryTransferObject query = owner.getListTransfertObjectForPagingTable();
        query.setPageNumber(page);
        query.setPageSize(getPageSize());
        Data data = FlowFactory.getInstance().getFlowController().getTableData(owner.getModelKeyForPagingTable(), query);
        List<Data> rows = new ArrayList<Data>();
        // When the flow controller returns no data the page is empty and the total is zero, which
        // turns hasNextPage off.
        totalRows = 0;
        if (data != null) {
            rows = data.getChildrenList();
            // The reply's children are the rows and its TotalRows value is the count over all
            // pages.
            totalRows = Integer.parseInt(data.getValue("TotalRows"));
        }
        // Only the fetched page is recorded here; the shown page changes on the event thread in
        // setPageDataOnTable.
        fetchedPageNumber = page;
        return owner.preParseDataForPagingTable(rows);
    }

    /**
     * Shows the page last fetched.
     *
     * @param rows the rows of the page
     */
    public void setPageDataOnTable(List<Data> rows) {
        // The page number is updated before setData, so listeners of the model change already see
        // the new page.
        pageNumber = fetchedPageNumber;
        setData(rows);
    }

    /**
     * Forgets the page shown, so that the next fetch starts again from the first page.
     */
    public void reset() {
        pageNumber = 1;
        fetchedPageNumber = 1;
        totalRows = 0;
    }

    /**
     * @return true when a page comes after the one shown
     */
    public boolean hasNextPage() {
        // With 50 rows a page and 120 in total, page 2 gives 100 < 120, so a next page exists;
        // page 3 gives 150, so none does.
        return pageNumber * getPageSize() < totalRows;
    }

    /**
     * @return true when a page comes before the one shown
     */
    public boolean hasPreviousPage() {
        return pageNumber > 1;
    }
}
