/*
 * Holds one contact as five strings; returnAsData copies them into a fresh Data record, so a list
 * of contacts can be added as the children of a table.
 */
package za.co.sb.core.dashboard.to;

import za.co.sb.core.datamodel.Data;
import za.co.sb.core.to.TransferObject;

/**
 * One support contact of the bank.
 */
public class BankContactDetailsTO extends TransferObject {

    private static final long serialVersionUID = 3240703170709417554L;

    private String country;

    private String department;

    private String contactName;

    private String telephone;

    private String email;

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * @return a table row with the values under Country, Department, ContactName, Telephone and Email
     */
    public Data returnAsData() {
        // A new record is built on each call, so changing the row afterwards does not change this
        // contact.
        Data data = new Data();
        // Keys go in this fixed order and Data keeps insertion order, so getKeys on the row yields
        // the columns in this order; null fields are stored as null values.
        data.addValue("Country", country);
        data.addValue("Department", department);
        data.addValue("ContactName", contactName);
        data.addValue("Telephone", telephone);
        data.addValue("Email", email);
        return data;
    }
}
