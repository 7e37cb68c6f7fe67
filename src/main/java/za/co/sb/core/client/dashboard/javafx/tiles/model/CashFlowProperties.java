/*
 * Holds the inputs and series for a cash-flow view. The selected account, date range and currency
 * are JavaFX properties that views can bind to or observe. The amounts for the chosen period and
 * for the previous year sit in plain collections. Those maps and the date list are ordinary Java
 * collections, so filling or replacing them notifies no listener. Getters hand out the live
 * collections and setters store the caller's reference, so that state is shared rather than
 * copied.
 */
package za.co.sb.core.client.dashboard.javafx.tiles.model;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;

public class CashFlowProperties {
	/**
	 * Each property is created with this object as its bean and a fixed name, so a listener shared
	 * by several properties can tell them apart through getBean() and getName().
	 */
	private ObjectProperty<Account> account = new SimpleObjectProperty<Account>(this, "account");
	private ObjectProperty<Date> fromDate = new SimpleObjectProperty<Date>(this, "fromDate");
	private ObjectProperty<Date> toDate = new SimpleObjectProperty<Date>(this, "toDate");
	private StringProperty currency = new SimpleStringProperty(this, "currency");
	
	/**
	 * Starts empty rather than null, and holds only what callers add or what setDatePoints stores.
	 */
	private List<Date> datePoints = new ArrayList<Date>();
	
	/**
	 * LinkedHashMap keeps keys in insertion order, so iterating a map yields its entries in the
	 * order they were put in, which a plain HashMap does not guarantee.
	 */
	private Map<String, BigDecimal> closingBalanceAmountMap = new LinkedHashMap<String, BigDecimal>();
	private Map<String, BigDecimal> outFlowsAmountMap = new LinkedHashMap<String, BigDecimal>();
	private Map<String, BigDecimal> inFlowsAmountMap = new LinkedHashMap<String, BigDecimal>();
	private Map<String, BigDecimal> netFlowsAmountMap = new LinkedHashMap<String, BigDecimal>();
	
	/**
	 * These have the same shape as the four maps above and are kept apart so the previous year's
	 * figures can sit beside the current ones.
	 */
	private Map<String, BigDecimal> closingBalanceAmountPreviousYearMap = new LinkedHashMap<String, BigDecimal>();
	private Map<String, BigDecimal> outFlowsAmountPreviousYearMap = new LinkedHashMap<String, BigDecimal>();
	private Map<String, BigDecimal> inFlowsAmountPreviousYearMap = new LinkedHashMap<String, BigDecimal>();
	private Map<String, BigDecimal> netFlowsAmountPreviousYearMap = new LinkedHashMap<String, BigDecimal>();
	
	public CashFlowProperties() {
		super();
	}

	//Maps related getter and setters
	public Map<String, BigDecimal> getClosingBalanceAmountMap() {
		return closingBalanceAmountMap;
	}

	/**
	 * Stores the given reference as is, so the caller's later edits show through here. A null
	 * argument makes the getter return null. The other map and list setters below work the same
	 * way.
	 */
	public void setClosingBalanceAmountMap(Map<String, BigDecimal> closingBalanceAmountMap) {
		this.closingBalanceAmountMap = closingBalanceAmountMap;
	}

	public Map<String, BigDecimal> getOutFlowsAmountMap() {
		return outFlowsAmountMap;
	}

	public void setOutFlowsAmountMap(Map<String, BigDecimal> outFlowsAmountMap) {
		this.outFlowsAmountMap = outFlowsAmountMap;
	}

	public Map<String, BigDecimal> getInFlowsAmountMap() {
		return inFlowsAmountMap;
	}

	public void setInFlowsAmountMap(Map<String, BigDecimal> inFlowsAmountMap) {
		this.inFlowsAmountMap = inFlowsAmountMap;
	}

	public Map<String, BigDecimal> getNetFlowsAmountMap() {
		return netFlowsAmountMap;
	}

	public void setNetFlowsAmountMap(Map<String, BigDecimal> netFlowsAmountMap) {
		this.netFlowsAmountMap = netFlowsAmountMap;
	}

	public Map<String, BigDecimal> getClosingBalanceAmountPreviousYearMap() {
		return closingBalanceAmountPreviousYearMap;
	}

	public void setClosingBalanceAmountPreviousYearMap(Map<String, BigDecimal> closingBalanceAmountPreviousYearMap) {
		this.closingBalanceAmountPreviousYearMap = closingBalanceAmountPreviousYearMap;
	}

	public Map<String, BigDecimal> getOutFlowsAmountPreviousYearMap() {
		return outFlowsAmountPreviousYearMap;
	}

	public void setOutFlowsAmountPreviousYearMap(Map<String, BigDecimal> outFlowsAmountPreviousYearMap) {
		this.outFlowsAmountPreviousYearMap = outFlowsAmountPreviousYearMap;
	}

	public Map<String, BigDecimal> getInFlowsAmountPreviousYearMap() {
		return inFlowsAmountPreviousYearMap;
	}

	public void setInFlowsAmountPreviousYearMap(Map<String, BigDecimal> inFlowsAmountPreviousYearMap) {
		this.inFlowsAmountPreviousYearMap = inFlowsAmountPreviousYearMap;
	}

	public Map<String, BigDecimal> getNetFlowsAmountPreviousYearMap() {
		return netFlowsAmountPreviousYearMap;
	}

	public void setNetFlowsAmountPreviousYearMap(Map<String, BigDecimal> netFlowsAmountPreviousYearMap) {
		this.netFlowsAmountPreviousYearMap = netFlowsAmountPreviousYearMap;
	}
	
	//Datepoints getter and setter
	public List<Date> getDatePoints() {
		return datePoints;
	}

	public void setDatePoints(List<Date> datePoints) {
		this.datePoints = datePoints;
	}

	//Class related properties getter and setters
	public final ObjectProperty<Account> accountProperty() {
		return this.account;
	}

	public Account getAccount() {
		return this.accountProperty().get();
	}

	public void setAccount(Account account) {
		this.accountProperty().set(account);
	}

	public final ObjectProperty<Date> fromDateProperty() {
		return this.fromDate;
	}

	public final Date getFromDate() {
		return this.fromDateProperty().get();
	}

	public final void setFromDate(Date fromDate) {
		this.fromDateProperty().set(fromDate);
	}

	public final ObjectProperty<Date> toDateProperty() {
		return this.toDate;
	}

	public final Date getToDate() {
		return this.toDateProperty().get();
	}

	public final void setToDate(Date toDate) {
		this.toDateProperty().set(toDate);
	}

	public final StringProperty currencyProperty() {
		return this.currency;
	}

	public final String getCurrency() {
		return this.currencyProperty().get();
	}

	public final void setCurrency(String currency) {
		this.currencyProperty().set(currency);
	}
}
