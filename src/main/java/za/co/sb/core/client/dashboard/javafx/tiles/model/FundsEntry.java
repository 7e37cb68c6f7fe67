/*
 * Row model for a JavaFX funds table that holds four display strings. Each string sits in a
 * StringProperty, so table cells bound to it update when a setter runs. Each value has a getter, a
 * setter and an xxxProperty accessor, the naming that JavaFX's PropertyValueFactory looks up by
 * column property name.
 */
package za.co.sb.core.client.dashboard.javafx.tiles.model;

import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;

/**
 * One transaction row of the account overview's top incoming or outgoing funds. Every value is
 * text that is already formatted for display.
 */
public class FundsEntry {

    /**
     * The properties are created before the constructor body runs, so the constructor's set calls
     * never meet null; a null argument leaves that property holding null.
     */
    private StringProperty valueDate = new SimpleStringProperty();
    private StringProperty description = new SimpleStringProperty();
    private StringProperty amount = new SimpleStringProperty();
    private StringProperty reference = new SimpleStringProperty();

    public FundsEntry(String valueDate, String description, String amount, String reference) {
        this.valueDate.set(valueDate);
        this.description.set(description);
        this.amount.set(amount);
        this.reference.set(reference);
    }

    public String getValueDate() {
        return valueDate.get();
    }

    public void setValueDate(String value) {
        this.valueDate.set(value);
    }

    /**
     * Returns the live property, not a copy, so a listener or binding on it sees every later
     * setValueDate.
     */
    public StringProperty valueDateProperty() {
        return this.valueDate;
    }

    public String getDescription() {
        return description.get();
    }

    public void setDescription(String value) {
        this.description.set(value);
    }

    public StringProperty descriptionProperty() {
        return this.description;
    }

    public String getAmount() {
        return amount.get();
    }

    public void setAmount(String value) {
        this.amount.set(value);
    }

    public StringProperty amountProperty() {
        return this.amount;
    }

    public String getReference() {
        return reference.get();
    }

    public void setReference(String value) {
        this.reference.set(value);
    }

    public StringProperty referenceProperty() {
        return this.reference;
    }
}
