/*
 * Bundles four search criteria as plain nullable strings, each setter storing its argument
 * unchanged; unlike the customer search it carries no paging, because it does not extend
 * ListQueryTransferObject.
 */
package za.co.sb.core.navigation.to;

import za.co.sb.core.to.TransferObject;

/**
 * The criteria of a bank search. Empty criteria are left null.
 */
public class BankLookupQueryTO extends TransferObject {

    private static final long serialVersionUID = 8230327129540663284L;

    private String name;

    private String city;

    /** The ISO 3166 alpha-2 country code. */
    private String country;

    /** The status code, e.g. "A". */
    private String status;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        // Nothing here checks the value, so any string, or null, is sent as the status criterion.
        this.status = status;
    }
}
