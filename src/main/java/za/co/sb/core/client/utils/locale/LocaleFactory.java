/*
 * Static helper that splits a locale string on "_" or "-" into at most three parts and passes them
 * to the matching Locale constructor.
 */
package za.co.sb.core.client.utils.locale;

import java.util.Locale;

/**
 * Makes locales from their string form.
 */
public final class LocaleFactory {

    private LocaleFactory() {
    }

    /**
     * Makes a locale from a string such as "en_ZA", "en-ZA" or "en" (language, then optional
     * country and variant, separated by "_" or "-").
     *
     * @param localeString the locale string
     * @return the locale
     */
    public static Locale createLocaleFromLocaleString(String localeString) {
        // The limit of 3 keeps everything after the second separator as the variant, so
        // "en_ZA_a_b" gives variant "a_b"; an empty string gives one empty part and thus
        // Locale("").
        String[] parts = localeString.split("[_-]", 3);
        switch (parts.length) {
            case 1:
                return new Locale(parts[0]);
            case 2:
                return new Locale(parts[0], parts[1]);
            default:
                return new Locale(parts[0], parts[1], parts[2]);
        }
    }
}
