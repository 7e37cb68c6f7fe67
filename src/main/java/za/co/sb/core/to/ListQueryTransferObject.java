/*
 * Starts every list query on page 1 with 50 rows; the setters accept any int, including zero or
 * negative values, without checks.
 */
package za.co.sb.core.to;

/**
 * The base of the list queries that are answered a page at a time. Pages are numbered from 1.
 */
public abstract class ListQueryTransferObject extends TransferObject {

    private static final long serialVersionUID = -1872250380947633549L;

    private int pageNumber = 1;

    /**
     * With pages counted from 1, page n starts after (n - 1) times pageSize rows, e.g. page 3 with
     * a size of 50 starts at row 101.
     */
    private int pageSize = 50;

    public int getPageNumber() {
        return pageNumber;
    }

    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
