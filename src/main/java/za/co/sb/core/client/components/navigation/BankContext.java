/*
 * Holds the chosen bank as a serializable set of plain fields, each read and written through a
 * getter and setter with no checks.
 */
package za.co.sb.core.client.components.navigation;

import java.io.Serializable;

/**
 * The bank a bank user has chosen to work for. The country and status hold display text; the
 * entity status code is the raw status code.
 */
public class BankContext implements Serializable {

    private static final long serialVersionUID = 5913551284367496495L;

    /**
     * A Long, so it is null until set.
     */
    private Long bankId;

    private String name;

    private String bic;

    private String country;

    private String statusCode;

    /**
     * This is the only status field that holds a code, so a comparison on the status would read it
     * rather than statusCode.
     */
    private String entityStatusCode;

    public Long getBankId() {
        return bankId;
    }

    public void setBankId(Long bankId) {
        this.bankId = bankId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBic() {
        return bic;
    }

    public void setBic(String bic) {
        this.bic = bic;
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
