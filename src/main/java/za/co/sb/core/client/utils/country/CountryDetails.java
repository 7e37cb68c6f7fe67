/*
 * Stateless singleton that builds a CountryTO from a two-letter code, taking the name from
 * java.util.Locale in English.
 */
package za.co.sb.core.client.utils.country;

import java.util.Locale;

import za.co.sb.core.reference.to.CountryTO;

/**
 * Gives the details of countries by ISO 3166 alpha-2 code, with the English country names that
 * java.util.Locale knows.
 */
public final class CountryDetails {

    private static final CountryDetails INSTANCE = new CountryDetails();

    private CountryDetails() {
    }

    public static CountryDetails getInstance() {
        return INSTANCE;
    }

    /**
     * @param isoAlpha2 the country code, e.g. "ZA"
     * @return the country with its code and English name; an unknown code is its own name
     */
    public CountryTO getCountry(String isoAlpha2) {
        CountryTO country = new CountryTO();
        country.setCountryCode(isoAlpha2);
        // Locale upper-cases the code and gives the code itself when it has no name for it; the
        // code stored in the TO keeps the caller's letter case.
        country.setCountryName(new Locale("", isoAlpha2).getDisplayCountry(Locale.ENGLISH));
        return country;
    }
}
