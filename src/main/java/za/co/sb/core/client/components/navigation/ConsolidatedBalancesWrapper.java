/*
 * Carries one total amount with its currency and a list of per-country entries, each holding an
 * amount in a base currency and another in a local currency. It only stores values: nothing
 * computes the total from the entries or checks that currencies agree. The entry list is created
 * once and never replaced, so callers fill it through getEntries.
 */
package za.co.sb.core.client.components.navigation;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * The balances of the user's accounts per country, with their total.
 */
public class ConsolidatedBalancesWrapper implements Serializable {

    /**
     * Explicit serialization version; deserializing an object written with a different value fails
     * with InvalidClassException.
     */
    private static final long serialVersionUID = 3344801564834388811L;

    private String totalCurrency;

    /**
     * Null until set; BigDecimal keeps the scale it was given.
     */
    private BigDecimal totalAmount;

    /**
     * Final and created with the object, so it is never null and each wrapper has its own list; it
     * serializes with the wrapper because ArrayList and Entry are both Serializable.
     */
    private final List<Entry> entries = new ArrayList<Entry>();

    public String getTotalCurrency() {
        return totalCurrency;
    }

    public void setTotalCurrency(String totalCurrency) {
        this.totalCurrency = totalCurrency;
    }

    public BigDecimal getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(BigDecimal totalAmount) {
        this.totalAmount = totalAmount;
    }

    /**
     * @return the live list, never null
     */
    public List<Entry> getEntries() {
        // Returns the field itself, so adding or removing through it changes this wrapper.
        return entries;
    }

    /**
     * The balance in one country, in the base currency and in the local currency.
     */
    public static class Entry implements Serializable {

        private static final long serialVersionUID = -1781000510357380974L;

        /** The ISO 3166 alpha-2 country code. */
        private String countryCode;

        /**
         * Base and local values are independent pairs; each amount is read with the currency field
         * beside it.
         */
        private String baseCurrency;

        private BigDecimal baseAmount;

        private String localCurrency;

        private BigDecimal localAmount;

        public String getCountryCode() {
            return countryCode;
        }

        public void setCountryCode(String countryCode) {
            this.countryCode = countryCode;
        }

        public String getBaseCurrency() {
            return baseCurrency;
        }

        public void setBaseCurrency(String baseCurrency) {
            this.baseCurrency = baseCurrency;
        }

        public BigDecimal getBaseAmount() {
            return baseAmount;
        }

        public void setBaseAmount(BigDecimal baseAmount) {
            this.baseAmount = baseAmount;
        }

        public String getLocalCurrency() {
            return localCurrency;
        }

        public void setLocalCurrency(String localCurrency) {
            this.localCurrency = localCurrency;
        }

        public BigDecimal getLocalAmount() {
            return localAmount;
        }

        public void setLocalAmount(BigDecimal localAmount) {
            this.localAmount = localAmount;
        }
    }
}
