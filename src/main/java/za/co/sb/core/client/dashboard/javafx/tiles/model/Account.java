/*
 * Holds one account's fields as JavaFX properties behind plain getters and setters. Only number,
 * name, bic and accountKey also expose their property object for binding. Equality and hashing
 * look only at bic, name and number, compared in a null-safe way. Two accounts that differ just in
 * accountKey, IBAN or any other field therefore count as equal.
 */
package za.co.sb.core.client.dashboard.javafx.tiles.model;

import javafx.beans.property.LongProperty;
import javafx.beans.property.SimpleLongProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;

/**
 * The Class Account.
 */

public class Account {
	/**
	 * Each property is created with this account as its bean and the field name as its name, so a
	 * listener can tell which account and which field changed.
	 */
	private StringProperty number = new SimpleStringProperty(this, "number");
	private StringProperty name = new SimpleStringProperty(this, "name");
	private StringProperty bic = new SimpleStringProperty(this, "bic");
	/**
	 * A primitive long property: it starts at 0, getAccountKey boxes that value, and
	 * setAccountKey(null) throws NullPointerException when the argument is unboxed.
	 */
	private LongProperty accountKey = new SimpleLongProperty(this, "accountKey");
	
	private StringProperty accountType = new SimpleStringProperty(this, "accountType");
	private StringProperty accountTypeCode = new SimpleStringProperty(this, "accountTypeCode");
	private StringProperty accountTypeShortDesc = new SimpleStringProperty(this, "accountTypeShortDesc");
	private StringProperty branchName = new SimpleStringProperty(this, "branchName");
	private StringProperty accountCurrencyCode = new SimpleStringProperty(this, "accountCurrencyCode");
	private StringProperty accountSortCode = new SimpleStringProperty(this, "accountSortCode");
	private StringProperty accountOwner = new SimpleStringProperty(this, "accountOwner");
	private StringProperty accountIBAN = new SimpleStringProperty(this, "accountIBAN");
	private StringProperty serialNumber = new SimpleStringProperty(this, "serialNumber");

	public String getSerialNumber() {
		return serialNumber.get();
	}

	public void setSerialNumber(String serialNumber) {
		this.serialNumber.set(serialNumber);
	}

	public String getAccountIBAN() {
		return accountIBAN.get();
	}

	public void setAccountIBAN(String accountIBAN) {
		this.accountIBAN.set(accountIBAN);
	}

	public String getAccountOwner() {
		return accountOwner.get();
	}

	public void setAccountOwner(String accountOwner) {
		this.accountOwner.set(accountOwner);
	}

	public String getAccountSortCode() {
		return accountSortCode.get();
	}

	public void setAccountSortCode(String accountSortCode) {
		this.accountSortCode.set(accountSortCode);
	}

	public String getAccountCurrencyCode() {
		return accountCurrencyCode.get();
	}

	public void setAccountCurrencyCode(String accountCurrencyCode) {
		this.accountCurrencyCode.set(accountCurrencyCode);
	}

	public String getBranchName() {
		return branchName.get();
	}

	public void setBranchName(String branchName) {
		this.branchName.set(branchName);
	}

	public String getAccountTypeShortDesc() {
		return accountTypeShortDesc.get();
	}

	public void setAccountTypeShortDesc(String accountTypeShortDesc) {
		this.accountTypeShortDesc.set(accountTypeShortDesc);
	}

	public String getAccountTypeCode() {
		return accountTypeCode.get();
	}

	public void setAccountTypeCode(String accountTypeCode) {
		this.accountTypeCode.set(accountTypeCode);
	}

	public String getAccountType() {
		return accountType.get();
	}

	public void setAccountType(String accountType) {
		this.accountType.set(accountType);
	}

	public String getNumber() {
		return number.get();
	}

	public void setNumber(String number) {
		this.number.set(number);
	}

	public StringProperty numberProperty() {
		return number;
	}

	public String getName() {
		return name.get();
	}

	public void setName(String name) {
		this.name.set(name);
	}

	public StringProperty nameProperty() {
		return name;
	}

	public String getBic() {
		return bic.get();
	}

	public void setBic(String bic) {
		this.bic.set(bic);
	}

	public StringProperty bicProperty() {
		return bic;
	}

	public Long getAccountKey() {
		return accountKey.get();
	}

	public void setAccountKey(Long accountKey) {
		this.accountKey.set(accountKey);
	}

	public LongProperty accountKeyProperty() {
		return accountKey;
	}

	/**
	 * Uses the same three fields as equals, keeping the equals and hashCode contract. With all
	 * three null, the result is 31*31*31 = 29791. The fields are mutable, so changing bic, name or
	 * number while the account is in a HashSet or used as a HashMap key leaves it in the wrong
	 * bucket.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((bic.get() == null) ? 0 : bic.get().hashCode());
		result = prime * result + ((name.get() == null) ? 0 : name.get().hashCode());
		result = prime * result + ((number.get() == null) ? 0 : number.get().hashCode());
		return result;
	}

	/**
	 * Requires the exact same class rather than using instanceof, so a subclass instance never
	 * equals an Account. For each field, two nulls match, otherwise String.equals decides, and the
	 * first mismatch returns false.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		Account other = (Account) obj;
		if (bic.get() == null) {
			if (other.bic.get() != null)
				return false;
		} else if (!bic.get().equals(other.bic.get()))
			return false;
		if (name.get() == null) {
			if (other.name.get() != null)
				return false;
		} else if (!name.get().equals(other.name.get()))
			return false;
		if (number.get() == null) {
			if (other.number.get() != null)
				return false;
		} else if (!number.get().equals(other.number.get()))
			return false;
		return true;
	}
}
