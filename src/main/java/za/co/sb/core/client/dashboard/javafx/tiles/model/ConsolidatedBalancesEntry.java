/*
 * Holds one country's row of consolidated balances: the country name and four Money amounts. Each
 * is a JavaFX property a view can bind to, and the plain get and set methods read and write
 * through those properties.
 */
package za.co.sb.core.client.dashboard.javafx.tiles.model;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;

public class ConsolidatedBalancesEntry {
	/**
	 * These properties are created without a bean or name, unlike the other tile models. country
	 * starts null, and ConsolidatedBalancesProperties.getEntry calls equals on it, so an entry
	 * placed in that list needs its country set first.
	 */
	private StringProperty country = new SimpleStringProperty();
	private ObjectProperty<Money> baseAmount = new SimpleObjectProperty<Money>();
	private ObjectProperty<Money> inCountryAmount = new SimpleObjectProperty<Money>();
	/**
	 * The Long amounts are separate values set on their own; nothing here derives them from
	 * baseAmount or inCountryAmount.
	 */
	private ObjectProperty<Money> baseAmountLong = new SimpleObjectProperty<Money>();
	private ObjectProperty<Money> inCountryAmountLong = new SimpleObjectProperty<Money>();

	public String getCountry() {
		return country.get();
	}

	public void setCountry(String value) {
		this.country.set(value);
	}

	public StringProperty countryProperty() {
		return this.country;
	}

	public Money getBaseAmount() {
		return baseAmount.get();
	}

	public void setBaseAmount(Money value) {
		this.baseAmount.set(value);
	}

	public ObjectProperty<Money> baseAmountProperty() {
		return this.baseAmount;
	}

	public Money getInCountryAmount() {
		return inCountryAmount.get();
	}

	public void setInCountryAmount(Money value) {
		inCountryAmount.set(value);
	}

	public ObjectProperty<Money> inCountryAmountProperty() {
		return this.inCountryAmount;
	}

	public Money getBaseAmountLong() {
		return baseAmountLong.get();
	}

	public void setBaseAmountLong(Money value) {
		this.baseAmountLong.set(value);
	}

	public ObjectProperty<Money> baseAmountLongProperty() {
		return this.baseAmountLong;
	}

	public Money getInCountryAmountLong() {
		return inCountryAmountLong.get();
	}

	public void setInCountryAmountLong(Money value) {
		inCountryAmountLong.set(value);
	}

	public ObjectProperty<Money> inCountryAmountLongProperty() {
		return this.inCountryAmountLong;
	}

}
