/*
 * Bundles the country and currency lists so both come back in one reply. Both are null until set,
 * unlike the lists inside them, which exist as soon as their holders are created.
 */
package za.co.sb.core.reference.to;

import za.co.sb.core.to.TransferObject;

/**
 * The reference data the client looks up once: the countries and the currencies.
 */
public class ReferenceDataTO extends TransferObject {

    private static final long serialVersionUID = -4429369798958212095L;

    private CountryListTO countryList;

    private CurrencyListTO currencyList;

    public CountryListTO getCountryList() {
        return countryList;
    }

    public void setCountryList(CountryListTO countryList) {
        this.countryList = countryList;
    }

    public CurrencyListTO getCurrencyList() {
        return currencyList;
    }

    public void setCurrencyList(CurrencyListTO currencyList) {
        this.currencyList = currencyList;
    }
}
