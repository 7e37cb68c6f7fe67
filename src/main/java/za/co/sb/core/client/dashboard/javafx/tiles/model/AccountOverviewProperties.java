/*
 * Holds the figures for one account over a date range: the account, the from and to dates, the
 * currency, and the opening balance, incoming funds, outgoing funds and closing balance. Each of
 * those four figures has a display string next to a BigDecimal amount. Incoming and outgoing funds
 * also carry an entry count and a list of FundsEntry items. Every field is a JavaFX property with
 * a getter, a setter and a property accessor. The class computes nothing and does not keep a
 * string in step with its amount, or a count in step with its list size.
 */
package za.co.sb.core.client.dashboard.javafx.tiles.model;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;

import javafx.beans.property.ListProperty;
import javafx.beans.property.LongProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleListProperty;
import javafx.beans.property.SimpleLongProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

/**
 * The Class AccountOverviewProperties.
 * 
 * store BigDecimal amounts as amounts
 * store String amounts as formatted string for GUI
 * 
 */
public class AccountOverviewProperties {

	/**
	 * account, both dates and currency start null until a caller sets them.
	 */
	private ObjectProperty<Account> account = new SimpleObjectProperty<>(this, "account");
	private ObjectProperty<Date> fromDate = new SimpleObjectProperty<>(this,"fromDate");
	private ObjectProperty<Date> toDate = new SimpleObjectProperty<>(this,"toDate");
	private StringProperty currency = new SimpleStringProperty(this,"currency");
	
	private StringProperty openingBalance = new SimpleStringProperty(this,"openingBalance");
	/**
	 * Amounts start at new BigDecimal(0), which is zero with scale 0, so reading an amount before
	 * it is set gives zero rather than null. The matching display string still starts null.
	 */
	private ObjectProperty<BigDecimal> openingBalanceAmount = new SimpleObjectProperty<>(this,"openingBalanceAmount", new BigDecimal(0));
	private StringProperty incomingFunds = new SimpleStringProperty(this,"incomingFunds");
	private ObjectProperty<BigDecimal> incomingFundsAmount = new SimpleObjectProperty<>(this,"incomingFundsAmount", new BigDecimal(0));
	/**
	 * Counts start at 0 and are not derived from the list: a list holding three entries keeps a
	 * count of 0 until setIncomingFundsNumber is called.
	 */
	private LongProperty incomingFundsNumber = new SimpleLongProperty(this,"incomingFundsNumber", 0);
	
	/**
	 * Created empty and given its list in the constructor, so getIncomingFundsList returns null
	 * only if a caller sets null.
	 */
	private ListProperty<FundsEntry> incomingFundsList = new SimpleListProperty<>(this,"incomingFundsList");

	private StringProperty outgoingFunds = new SimpleStringProperty(this,"outgoingFunds");
	private ObjectProperty<BigDecimal> outgoingFundsAmount = new SimpleObjectProperty<>(this,"outgoingFundsAmount", new BigDecimal(0));
	private LongProperty outgoingFundsNumber = new SimpleLongProperty(this,"outgoingFundsNumber", 0);
	
	private ListProperty<FundsEntry> outgoingFundsList = new SimpleListProperty<>(this,"outgoingFundsList");
	
	private StringProperty closingBalance = new SimpleStringProperty(this,"closingBalance");
	private ObjectProperty<BigDecimal> closingBalanceAmount = new SimpleObjectProperty<>(this,"closingBalanceAmount", new BigDecimal(0));

	/**
	 * FXCollections.observableList wraps the new ArrayList instead of copying it. No other
	 * reference to that ArrayList exists, so every change goes through the observable list and is
	 * reported to listeners.
	 */
	public AccountOverviewProperties() {
		incomingFundsList.set(FXCollections.observableList(new ArrayList<FundsEntry>()));
		outgoingFundsList.set(FXCollections.observableList(new ArrayList<FundsEntry>()));
	}

	public Account getAccount() {
		return account.get();
	}

	public void setAccount(Account account) {
		this.account.set(account);
	}

	public ObjectProperty<Account> accountProperty() {
		return account;
	}

	public Date getFromDate() {
		return fromDate.get();
	}

	public void setFromDate(Date fromDate) {
		this.fromDate.set(fromDate);
	}

	public ObjectProperty<Date> fromDateProperty() {
		return fromDate;
	}

	public Date getToDate() {
		return toDate.get();
	}

	public void setToDate(Date toDate) {
		this.toDate.set(toDate);
	}

	public ObjectProperty<Date> toDateProperty() {
		return toDate;
	}

	public String getCurrency() {
		return currency.get();
	}

	public void setCurrency(String currency) {
		this.currency.set(currency);
	}

	public StringProperty currencyProperty() {
		return currency;
	}

	public String getOpeningBalance() {
		return openingBalance.get();
	}

	public void setOpeningBalance(String openingBalance) {
		this.openingBalance.set(openingBalance);
	}

	public StringProperty openingBalanceProperty() {
		return openingBalance;
	}

	public BigDecimal getOpeningBalanceAmount() {
		return openingBalanceAmount.get();
	}

	/**
	 * Accepts null, which replaces the zero default, so after such a call a reader of the amount
	 * gets null.
	 */
	public void setOpeningBalanceAmount(BigDecimal openingBalanceAmount) {
		this.openingBalanceAmount.set(openingBalanceAmount);
	}

	public ObjectProperty<BigDecimal> openingBalanceAmountProperty() {
		return openingBalanceAmount;
	}

	public String getIncomingFunds() {
		return incomingFunds.get();
	}

	public void setIncomingFunds(String incomingFunds) {
		this.incomingFunds.set(incomingFunds);
	}

	public StringProperty incomingFundsProperty() {
		return incomingFunds;
	}

	public BigDecimal getIncomingFundsAmount() {
		return incomingFundsAmount.get();
	}

	public void setIncomingFundsAmount(BigDecimal incomingFundsAmount) {
		this.incomingFundsAmount.set(incomingFundsAmount);
	}

	public ObjectProperty<BigDecimal> incomingFundsAmountProperty() {
		return incomingFundsAmount;
	}

	/**
	 * Boxes the primitive value. Passing null to setIncomingFundsNumber throws
	 * NullPointerException on unboxing, and the outgoing count behaves the same way.
	 */
	public Long getIncomingFundsNumber() {
		return incomingFundsNumber.get();
	}

	public void setIncomingFundsNumber(Long incomingFundsNumber) {
		this.incomingFundsNumber.set(incomingFundsNumber);
	}

	public LongProperty incomingFundsNumberProperty() {
		return incomingFundsNumber;
	}

	public ObservableList<FundsEntry> getIncomingFundsList() {
		return incomingFundsList.get();
	}

	/**
	 * Replaces the whole list rather than its contents. Listeners on the ListProperty are told,
	 * but listeners added directly to the old list hear nothing after that. setOutgoingFundsList
	 * behaves the same way.
	 */
	public void setIncomingFundsList(ObservableList<FundsEntry> incomingFundsList) {
		this.incomingFundsList.set(incomingFundsList);
	}

	public ListProperty<FundsEntry> incomingFundsListProperty() {
		return incomingFundsList;
	}

	public String getOutgoingFunds() {
		return outgoingFunds.get();
	}

	public void setOutgoingFunds(String outgoingFunds) {
		this.outgoingFunds.set(outgoingFunds);
	}

	public StringProperty outgoingFundsProperty() {
		return outgoingFunds;
	}

	public BigDecimal getOutgoingFundsAmount() {
		return outgoingFundsAmount.get();
	}

	public void setOutgoingFundsAmount(BigDecimal outgoingFundsAmount) {
		this.outgoingFundsAmount.set(outgoingFundsAmount);
	}

	public ObjectProperty<BigDecimal> outgoingFundsAmountProperty() {
		return outgoingFundsAmount;
	}

	public Long getOutgoingFundsNumber() {
		return outgoingFundsNumber.get();
	}

	public void setOutgoingFundsNumber(Long outgoingFundsNumber) {
		this.outgoingFundsNumber.set(outgoingFundsNumber);
	}

	public LongProperty outgoingFundsNumberProperty() {
		return outgoingFundsNumber;
	}

	public ObservableList<FundsEntry> getOutgoingFundsList() {
		return outgoingFundsList.get();
	}

	public void setOutgoingFundsList(ObservableList<FundsEntry> outgoingFundsList) {
		this.outgoingFundsList.set(outgoingFundsList);
	}

	public ListProperty<FundsEntry> outgoingFundsListProperty() {
		return outgoingFundsList;
	}

	public String getClosingBalance() {
		return closingBalance.get();
	}

	public void setClosingBalance(String closingBalance) {
		this.closingBalance.set(closingBalance);
	}

	public StringProperty closingBalanceProperty() {
		return closingBalance;
	}

	public BigDecimal getClosingBalanceAmount() {
		return closingBalanceAmount.get();
	}

	public void setClosingBalanceAmount(BigDecimal closingBalanceAmount) {
		this.closingBalanceAmount.set(closingBalanceAmount);
	}

	public ObjectProperty<BigDecimal> closingBalanceAmountProperty() {
		return closingBalanceAmount;
	}
}
