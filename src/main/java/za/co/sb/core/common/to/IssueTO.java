/*
 * Carries one issue as plain serializable fields with getters and setters; IssueFinder matches on
 * the domain and message code together, and ResultTO.hasErrors tests the issue type against
 * "ERROR".
 */
package za.co.sb.core.common.to;

import java.io.Serializable;

/**
 * One issue the server found with a request. The domain and message code name the message; a
 * screen may replace the issue's message with its own text and clear the domain.
 */
public class IssueTO implements Serializable {

    /**
     * A fixed serial version keeps issues exchanged between client and server compatible; changing
     * it makes instances written with the old value fail to deserialize.
     */
    private static final long serialVersionUID = -3218559081332039745L;

    private String domain;

    private String messageCode;

    private String message;

    /** The kind of issue, e.g. "ERROR". */
    private String issueType;

    private String constraint;

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getMessageCode() {
        return messageCode;
    }

    public void setMessageCode(String messageCode) {
        this.messageCode = messageCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getIssueType() {
        return issueType;
    }

    public void setIssueType(String issueType) {
        this.issueType = issueType;
    }

    public String getConstraint() {
        return constraint;
    }

    public void setConstraint(String constraint) {
        this.constraint = constraint;
    }
}
