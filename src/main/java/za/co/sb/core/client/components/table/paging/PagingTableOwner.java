package za.co.sb.core.client.components.table.paging;

import java.util.List;

import za.co.sb.core.datamodel.Data;
import za.co.sb.core.to.ListQueryTransferObject;

/**
 * The screen a paging table fetches its pages for.
 */
public interface PagingTableOwner {

    /**
     * Called off the event thread for every page fetched.
     *
     * @return the query for the rows; the table sets its page number and size
     */
    ListQueryTransferObject getListTransfertObjectForPagingTable();

    /**
     * @return the model key the page is fetched with
     */
    String getModelKeyForPagingTable();

    /**
     * Lets the screen complete the rows of a page before they are shown. Called once per page
     * fetched, off the event thread.
     *
     * @param data the rows fetched, empty when there are none
     * @return the rows to show
     */
    List<Data> preParseDataForPagingTable(List<Data> data);
}
