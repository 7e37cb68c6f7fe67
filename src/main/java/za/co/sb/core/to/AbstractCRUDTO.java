/*
 * Gives every create, update and delete request its action name and version number as plain
 * nullable fields, so subclasses add only their own data.
 */
package za.co.sb.core.to;

/**
 * The base of the create, update and delete requests. The action names the operation, e.g.
 * "update"; the version number is the one read with the record, for optimistic locking.
 */
public abstract class AbstractCRUDTO extends TransferObject {

    private static final long serialVersionUID = 4412780927156530718L;

    private String action;

    /**
     * A Long, so it can be null when no version has been set.
     */
    private Long versionNumber;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public Long getVersionNumber() {
        return versionNumber;
    }

    public void setVersionNumber(Long versionNumber) {
        this.versionNumber = versionNumber;
    }
}
