/*
 * Carries the user's accounts as a serializable list of entries, each a plain set of account
 * fields with getters and setters and no checks. The list is final and created with the wrapper,
 * so entries are added through getEntries rather than by replacing the list.
 */
package za.co.sb.core.client.components.navigation;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The accounts the user can see on the dashboard.
 */
public class AccountListWrapper implements Serializable {

    private static final long serialVersionUID = 585931887077887743L;

    /**
     * ArrayList is serializable and so is Entry, so the whole list is written along with the
     * wrapper.
     */
    private final List<Entry> entries = new ArrayList<Entry>();

    /**
     * @return the live list, never null
     */
    public List<Entry> getEntries() {
        return entries;
    }

    /**
     * One account of the list.
     */
    public static class Entry implements Serializable {

        private static final long serialVersionUID = -7517837034220140381L;

        /**
         * These fields hold the same data as AccountOverviewParameterWrapper under other names.
         * Number, name, bic, iban, currencyCode and sortCode there become accountNumber,
         * accountName, accountBIC, accountIBAN, accountCurrencyCode and accountSortCode, and the
         * parameter adds the date range. Copying an entry into that parameter must map these
         * fields by hand.
         */
        private String number;

        private String name;

        private String bic;

        /**
         * A Long rather than a long, so it stays null until set.
         */
        private Long accountKey;

        private String accountType;

        private String accountTypeCode;

        private String branchName;

        private String currencyCode;

        private String accountOwner;

        private String sortCode;

        private String iban;

        private String serialNumber;

        private String accountTypeShortDesc;

        public String getNumber() {
            return number;
        }

        /**
         * The setters store values as given, with no format or null check.
         */
        public void setNumber(String number) {
            this.number = number;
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

        public Long getAccountKey() {
            return accountKey;
        }

        public void setAccountKey(Long accountKey) {
            this.accountKey = accountKey;
        }

        public String getAccountType() {
            return accountType;
        }

        public void setAccountType(String accountType) {
            this.accountType = accountType;
        }

        public String getAccountTypeCode() {
            return accountTypeCode;
        }

        public void setAccountTypeCode(String accountTypeCode) {
            this.accountTypeCode = accountTypeCode;
        }

        public String getBranchName() {
            return branchName;
        }

        public void setBranchName(String branchName) {
            this.branchName = branchName;
        }

        public String getCurrencyCode() {
            return currencyCode;
        }

        public void setCurrencyCode(String currencyCode) {
            this.currencyCode = currencyCode;
        }

        public String getAccountOwner() {
            return accountOwner;
        }

        public void setAccountOwner(String accountOwner) {
            this.accountOwner = accountOwner;
        }

        public String getSortCode() {
            return sortCode;
        }

        public void setSortCode(String sortCode) {
            this.sortCode = sortCode;
        }

        public String getIban() {
            return iban;
        }

        public void setIban(String iban) {
            this.iban = iban;
        }

        public String getSerialNumber() {
            return serialNumber;
        }

        public void setSerialNumber(String serialNumber) {
            this.serialNumber = serialNumber;
        }

        public String getAccountTypeShortDesc() {
            return accountTypeShortDesc;
        }

        public void setAccountTypeShortDesc(String accountTypeShortDesc) {
            this.accountTypeShortDesc = accountTypeShortDesc;
        }
    }
}
