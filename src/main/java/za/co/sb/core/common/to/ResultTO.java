/*
 * Collects the server's issues in a list that is created once and never replaced, plus an optional
 * result object; hasErrors scans the issues so callers can tell failure from success without
 * reading each one.
 */
package za.co.sb.core.common.to;

import java.util.ArrayList;
import java.util.List;

import za.co.sb.core.to.TransferObject;

/**
 * The server's answer to a create, update or delete request: the issues it found and, on
 * success, the resulting transfer object.
 */
public class ResultTO extends TransferObject {

    private static final long serialVersionUID = 2595644444454289602L;

    /** The issue type that marks an error. */
    private static final String ERROR = "ERROR";

    /**
     * Final and created at construction, so getIssues never returns null and every caller shares
     * this one list.
     */
    private final List<IssueTO> issues = new ArrayList<IssueTO>();

    private TransferObject transferObject;

    /**
     * @return the live list of issues, never null; screens may change it in place
     */
    public List<IssueTO> getIssues() {
        return issues;
    }

    public TransferObject getTransferObject() {
        return transferObject;
    }

    public void setTransferObject(TransferObject transferObject) {
        this.transferObject = transferObject;
    }

    /**
     * @return true when any issue has the issue type "ERROR"
     */
    public boolean hasErrors() {
        for (IssueTO issue : issues) {
            // Null entries and entries of any other type do not count, so an empty list gives
            // false.
            if (issue != null && ERROR.equals(issue.getIssueType())) {
                return true;
            }
        }
        return false;
    }
}
