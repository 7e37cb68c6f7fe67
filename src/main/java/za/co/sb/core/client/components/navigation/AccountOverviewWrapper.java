/*
 * Carries the overview of one account as a serializable value object. The scalar figures are set
 * and read through plain setters and getters. The two transaction lists are final, created with
 * the wrapper and filled through their getters. No value is derived from another: the balances,
 * totals and counts are kept exactly as set.
 */
package za.co.sb.core.client.components.navigation;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The overview of one account over a date range: its balances, the totals and counts of the
 * incoming and outgoing funds, and the largest transactions in each direction.
 */
public class AccountOverviewWrapper implements Serializable {

    private static final long serialVersionUID = 8520477114061872243L;

    /**
     * One currency serves the whole overview; neither the amounts nor the entries carry a currency
     * of their own.
     */
    private String currency;

    /**
     * BigDecimal keeps amounts exact, without the rounding of double.
     */
    private BigDecimal openingBalanceAmount;

    private BigDecimal incomingFundsAmount;

    /**
     * A Long, not a long, so an unset count is null rather than 0.
     */
    private Long incomingFundsNumber;

    private BigDecimal outgoingFundsAmount;

    private Long outgoingFundsNumber;

    private BigDecimal closingBalanceAmount;

    /**
     * Entries are added through getIncomingFundsEntries; being final, the list itself is never
     * replaced.
     */
    private final List<FundsEntry> incomingFundsEntries = new ArrayList<FundsEntry>();

    private final List<FundsEntry> outgoingFundsEntries = new ArrayList<FundsEntry>();

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public BigDecimal getOpeningBalanceAmount() {
        return openingBalanceAmount;
    }

    public void setOpeningBalanceAmount(BigDecimal openingBalanceAmount) {
        this.openingBalanceAmount = openingBalanceAmount;
    }

    public BigDecimal getIncomingFundsAmount() {
        return incomingFundsAmount;
    }

    public void setIncomingFundsAmount(BigDecimal incomingFundsAmount) {
        this.incomingFundsAmount = incomingFundsAmount;
    }

    public Long getIncomingFundsNumber() {
        return incomingFundsNumber;
    }

    public void setIncomingFundsNumber(Long incomingFundsNumber) {
        this.incomingFundsNumber = incomingFundsNumber;
    }

    public BigDecimal getOutgoingFundsAmount() {
        return outgoingFundsAmount;
    }

    public void setOutgoingFundsAmount(BigDecimal outgoingFundsAmount) {
        this.outgoingFundsAmount = outgoingFundsAmount;
    }

    public Long getOutgoingFundsNumber() {
        return outgoingFundsNumber;
    }

    public void setOutgoingFundsNumber(Long outgoingFundsNumber) {
        this.outgoingFundsNumber = outgoingFundsNumber;
    }

    public BigDecimal getClosingBalanceAmount() {
        return closingBalanceAmount;
    }

    public void setClosingBalanceAmount(BigDecimal closingBalanceAmount) {
        this.closingBalanceAmount = closingBalanceAmount;
    }

    /**
     * @return the live list, never null
     */
    public List<FundsEntry> getIncomingFundsEntries() {
        return incomingFundsEntries;
    }

    /**
     * @return the live list, never null
     */
    public List<FundsEntry> getOutgoingFundsEntries() {
        return outgoingFundsEntries;
    }

    /**
     * One transaction of the top incoming or outgoing funds.
     */
    public static class FundsEntry implements Serializable {

        private static final long serialVersionUID = 1101238085937358514L;

        /**
         * The Date object given to the setter is kept, not a copy.
         */
        private Date valueDate;

        private String description;

        /**
         * No sign rule applies here; an entry's direction is given only by which list holds it.
         */
        private BigDecimal amount;

        private String reference;

        public Date getValueDate() {
            return valueDate;
        }

        public void setValueDate(Date valueDate) {
            this.valueDate = valueDate;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public BigDecimal getAmount() {
            return amount;
        }

        public void setAmount(BigDecimal amount) {
            this.amount = amount;
        }

        public String getReference() {
            return reference;
        }

        public void setReference(String reference) {
            this.reference = reference;
        }
    }
}
