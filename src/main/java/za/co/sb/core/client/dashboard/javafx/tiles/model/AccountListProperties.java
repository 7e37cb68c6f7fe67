/*
 * Wraps an observable list of Account in a ListProperty so views can bind to it. The list starts
 * empty. setAccounts replaces the whole list, and listeners on the property see that as a change.
 */
package za.co.sb.core.client.dashboard.javafx.tiles.model;

import java.util.ArrayList;

import javafx.beans.property.ListProperty;
import javafx.beans.property.SimpleListProperty;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

/**
 * The Class AccountListProperties.
 */

public class AccountListProperties {

	private ListProperty<Account> accounts = new SimpleListProperty<>();

	public AccountListProperties() {
		accounts.set(FXCollections.observableArrayList(new ArrayList<Account>()));
	}

	public ObservableList<Account> getAccounts() {
		return accounts.get();
	}

	public void setAccounts(ObservableList<Account> accounts) {
		this.accounts.set(accounts);
	}

	public ListProperty<Account> accountsProperty() {
		return accounts;
	}
}
