/*
 * Immutable pair of a currency and a preformatted amount; neither is parsed or checked, so any
 * text, including null, is kept as given.
 */
package za.co.sb.core.client.dashboard.javafx.tiles.model;

/**
 * An amount in a currency, for display. The amount is text that is already formatted, e.g.
 * "1.23M" or "2 500 000.00".
 */
public class Money {

    private final String currency;

    private final String amount;

    public Money(String currency, String amount) {
        this.currency = currency;
        this.amount = amount;
    }

    public String getCurrency() {
        return currency;
    }

    public String getAmount() {
        return amount;
    }
}
