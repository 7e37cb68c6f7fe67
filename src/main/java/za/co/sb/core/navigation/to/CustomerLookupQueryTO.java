/*
 * Adds customer search criteria to the page number and size inherited from
 * ListQueryTransferObject, so one object both filters and pages the search. Every field is a plain
 * nullable value with a getter and setter, and nothing here checks any of them.
 */
package za.co.sb.core.navigation.to;

import java.util.List;

import za.co.sb.core.to.ListQueryTransferObject;

/**
 * The criteria of a customer search, answered a page at a time. Empty criteria are left null.
 */
public class CustomerLookupQueryTO extends ListQueryTransferObject {

    private static final long serialVersionUID = 1041179516824471820L;

    /** The action the search was opened for, e.g. "CreditLimitsReviewFromDashBoard". */
    private String actionName;

    /** The keys of the customers that action concerns. */
    private List<Long> customerkeys;

    private String displayId;

    private String name;

    private String companyRegestrationNumber;

    private String parentCustomer;

    private String city;

    /** The ISO 3166 alpha-2 country code. */
    private String country;

    private String bank;

    /**
     * A Long so that null can leave the criterion out instead of meaning zero; the matching keys
     * in CustomerContextInformationTO are held as string values, so they have to be converted to
     * fill this field.
     */
    private Long departmentKey;

    private Long customerGroupKey;

    /** "ACTIVE", "INACTIVE" or "SUSPENDED". */
    private String status;

    public String getActionName() {
        return actionName;
    }

    public void setActionName(String actionName) {
        this.actionName = actionName;
    }

    public List<Long> getCustomerkeys() {
        return customerkeys;
    }

    public void setCustomerkeys(List<Long> customerkeys) {
        this.customerkeys = customerkeys;
    }

    public String getDisplayId() {
        return displayId;
    }

    public void setDisplayId(String displayId) {
        this.displayId = displayId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCompanyRegestrationNumber() {
        return companyRegestrationNumber;
    }

    public void setCompanyRegestrationNumber(String companyRegestrationNumber) {
        this.companyRegestrationNumber = companyRegestrationNumber;
    }

    public String getParentCustomer() {
        return parentCustomer;
    }

    public void setParentCustomer(String parentCustomer) {
        this.parentCustomer = parentCustomer;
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

    public String getBank() {
        return bank;
    }

    public void setBank(String bank) {
        this.bank = bank;
    }

    public Long getDepartmentKey() {
        return departmentKey;
    }

    public void setDepartmentKey(Long departmentKey) {
        this.departmentKey = departmentKey;
    }

    public Long getCustomerGroupKey() {
        return customerGroupKey;
    }

    public void setCustomerGroupKey(Long customerGroupKey) {
        this.customerGroupKey = customerGroupKey;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
