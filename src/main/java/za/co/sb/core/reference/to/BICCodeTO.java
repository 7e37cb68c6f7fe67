/*
 * The same four plain string fields serve both a query and an answer; nothing here checks any of
 * them.
 */
package za.co.sb.core.reference.to;

import za.co.sb.core.to.TransferObject;

/**
 * A bank identifier code (SWIFT BIC) with its bank. As a query it carries the code to look up.
 */
public class BICCodeTO extends TransferObject {

    private static final long serialVersionUID = -5280816182514029759L;

    /**
     * Any string, including null, is accepted; the usual 8 or 11 characters of a BIC are not
     * enforced here.
     */
    private String bic;

    private String bankName;

    private String city;

    private String countryCode;

    public String getBic() {
        return bic;
    }

    public void setBic(String bic) {
        this.bic = bic;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }
}
