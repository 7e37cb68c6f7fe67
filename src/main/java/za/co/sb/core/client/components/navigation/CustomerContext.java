/*
 * Holds one customer's identity and status as plain serializable fields, set one at a time with no
 * checks or derived values, so any field may be null until it is set.
 */
package za.co.sb.core.client.components.navigation;

import java.io.Serializable;

/**
 * The customer a bank user has chosen to work for. The country and status hold display text; the
 * entity status code is the raw status code.
 */
public class CustomerContext implements Serializable {

    private static final long serialVersionUID = 4110941924234451637L;

    /**
     * A Long rather than a long, so an unset id is null instead of zero.
     */
    private Long customerId;

    private String displayCode;

    private String name;

    private String country;

    private String statusCode;

    /**
     * Kept apart from statusCode so the raw code stays available beside the display text.
     */
    private String entityStatusCode;

    public Long getCustomerId() {
        return customerId;
    }

    public void setCustomerId(Long customerId) {
        this.customerId = customerId;
    }

    public String getDisplayCode() {
        return displayCode;
    }

    public void setDisplayCode(String displayCode) {
        this.displayCode = displayCode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public String getEntityStatusCode() {
        return entityStatusCode;
    }

    public void setEntityStatusCode(String entityStatusCode) {
        this.entityStatusCode = entityStatusCode;
    }
}
