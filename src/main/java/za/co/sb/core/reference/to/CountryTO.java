/*
 * Holds a country code and name without overriding equals, so two instances with the same code are
 * equal only when they are the same object.
 */
package za.co.sb.core.reference.to;

import za.co.sb.core.to.TransferObject;

/**
 * A country: its ISO 3166 alpha-2 code and its name. The name is the string form, which the
 * country combo boxes show.
 */
public class CountryTO extends TransferObject {

    private static final long serialVersionUID = -600126318975060882L;

    private String countryCode;

    private String countryName;

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    /**
     * @return the country name
     */
    @Override
    public String toString() {
        // Returns null when no name was set.
        return countryName;
    }
}
