/*
 * Groups a balance type, a total currency and a total amount as string properties, alongside an
 * observable list of per-country entries that views can bind to. Lookups by country run over that
 * list.
 */
package za.co.sb.core.client.dashboard.javafx.tiles.model;

import java.util.ArrayList;

import javafx.beans.property.ListProperty;
import javafx.beans.property.SimpleListProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

public class ConsolidatedBalancesProperties {
	private StringProperty balanceType = new SimpleStringProperty(this, "balanceType");
	private StringProperty totalCurrency = new SimpleStringProperty(this, "totalCurrency");
	private StringProperty totalAmount = new SimpleStringProperty(this, "totalAmount");
	private ListProperty<ConsolidatedBalancesEntry> balances = new SimpleListProperty<ConsolidatedBalancesEntry>();

	public ConsolidatedBalancesProperties() {
		super();
		// SimpleListProperty starts with a null list. Without this line, getBalances would return
		// null and getEntry would throw.
		balances.set(FXCollections.observableList(new ArrayList<ConsolidatedBalancesEntry>()));
	}

	public String getBalanceType() {
		return balanceType.get();
	}

	public void setBalanceType(String value) {
		this.balanceType.set(value);
	}

	public StringProperty balanceTypeProperty() {
		return this.balanceType;
	}

	public String getTotalCurrency() {
		return totalCurrency.get();
	}

	public void setTotalCurrency(String value) {
		this.totalCurrency.set(value);
	}

	public StringProperty totalCurrencyProperty() {
		return this.totalCurrency;
	}

	public String getTotalAmount() {
		return totalAmount.get();
	}

	public void setTotalAmount(String value) {
		this.totalAmount.set(value);
	}

	public StringProperty totalAmountProperty() {
		return this.totalAmount;
	}

	public ObservableList<ConsolidatedBalancesEntry> getBalances() {
		return balances.get();
	}

	/**
	 * Replaces the whole list and tells listeners on balancesProperty of the change. Passing null
	 * brings back the null list the constructor avoids.
	 */
	public void setBalances(ObservableList<ConsolidatedBalancesEntry> value) {
		this.balances.set(value);
	}

	public ListProperty<ConsolidatedBalancesEntry> balancesProperty() {
		return this.balances;
	}

	/**
	 * Scans the list in order and returns the first entry whose country equals the argument, or
	 * null when none does. If two entries share a country, the earlier one wins. For a list of A
	 * then B, asking for B checks A, then returns B.
	 */
	public ConsolidatedBalancesEntry getEntry(String country) {
		for (ConsolidatedBalancesEntry item : balances.get()) {
			if (item.getCountry().equals(country)) {
				return item;
			}
		}
		return null;
	}
}
