/*
 * Loads one resource bundle for the user's locale and answers text lookups, either plain or with
 * MessageFormat placeholders. It also builds status texts from entity, suspended and authorise
 * codes. The instance is made lazily through a holder class, so the locale is fixed by whatever
 * UserSingleton holds at the first getInstance call, and later language changes are not seen. A
 * missing key falls back to the key itself, except for authorisation texts, which fall back to the
 * entity status.
 */
package za.co.sb.core.client.internationalizer;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;

import za.co.sb.core.client.authentication.UserSingleton;

/**
 * Gives the display texts of the client for the logged-in user's locale. The texts come from the
 * resource bundle {@value #BUNDLE_NAME}, which is loaded once, on first use, for the language and
 * country in {@link UserSingleton} (English when no language is set). A key that the bundle lacks
 * is shown as the key itself.
 */
public final class Internationalizer {

    private static final String BUNDLE_NAME = "za/co/sb/core/client/internationalizer/Messages";

    /** The entity status code of an active (normal) entity. */
    private static final String STATUS_ACTIVE = "N";

    /** The suspended flag of a suspended entity. */
    private static final String SUSPENDED = "T";

    /** Prefix of the bundle keys that hold the authorisation status texts, by authorise code. */
    private static final String AUTHORISE_STATUS_PREFIX = "gINIauthoriseStatus";

    private final ResourceBundle bundle;

    private Internationalizer() {
        // ResourceBundle.getBundle falls back through less specific locales to the base bundle,
        // and throws MissingResourceException when none exists.
        bundle = ResourceBundle.getBundle(BUNDLE_NAME, userLocale());
    }

    /**
     * Holds the single instance; the class loader creates it, once and thread-safely, on the first
     * call of {@link Internationalizer#getInstance()}.
     */
    private static final class Holder {
        private static final Internationalizer INSTANCE = new Internationalizer();
    }

    public static Internationalizer getInstance() {
        return Holder.INSTANCE;
    }

    private static Locale userLocale() {
        String language = UserSingleton.getLanguage();
        // The country is read only once a language exists; a null or empty language gives English
        // with no country.
        if (language == null || language.isEmpty()) {
            return Locale.ENGLISH;
        }
        String country = UserSingleton.getCountry();
        // A null country becomes "", so language "en" with no country gives Locale("en", "").
        return new Locale(language, country == null ? "" : country);
    }

    /**
     * Gets the text for a key.
     *
     * @param key the bundle key, e.g. "INIsubmit"
     * @return the text; the key itself when the bundle lacks it; "" for a null key
     */
    public String retrieveValue(String key) {
        if (key == null) {
            return "";
        }
        // containsKey is checked first because getString throws on a missing key.
        return bundle.containsKey(key) ? bundle.getString(key) : key;
    }

    /**
     * Gets the text for a key with its {0}-style placeholders replaced by the parameters.
     *
     * @param key the bundle key, e.g. "ERRmandatoryField"
     * @param params the values for {0}, {1}, ...
     * @return the formatted text; the key itself when the bundle lacks it; "" for a null key
     */
    public String retrieveValue(String key, String[] params) {
        if (key == null) {
            return "";
        }
        if (!bundle.containsKey(key)) {
            return key;
        }
        // Only texts with parameters go through MessageFormat, so a single quote in such a text
        // must be doubled to appear; the one-argument method shows the same text's quotes as
        // written.
        return new MessageFormat(bundle.getString(key), bundle.getLocale()).format(params);
    }

    /**
     * Gets the display text of an entity status: "N" is active, any other code inactive.
     *
     * @param status the entity status code
     * @return the status text
     */
    public String retreiveEntityStatus(String status) {
        // The constant comes first, so a null status is a plain mismatch and gives the inactive
        // text.
        return retrieveValue(STATUS_ACTIVE.equals(status) ? "gINIactive" : "gINIinActive");
    }

    /**
     * Gets the display text of the status of an entity that can be suspended: an active entity
     * ("N") whose suspended flag is "T" is suspended; otherwise as {@link #retreiveEntityStatus}.
     *
     * @param status the entity status code
     * @param suspended "T" when suspended, "F" when not
     * @return the status text
     */
    public String retreiveSuspendableEntityStatus(String status, String suspended) {
        // Example: "N" with "T" gives the suspended text, "N" with "F" gives active, and any other
        // status gives inactive whatever the flag.
        if (STATUS_ACTIVE.equals(status) && SUSPENDED.equals(suspended)) {
            return retrieveValue("gINIsuspended");
        }
        return retreiveEntityStatus(status);
    }

    /**
     * Gets the display text of an entity that waits for an authorisation step. The text is the
     * bundle's "gINIauthoriseStatus" + authorise code (P pending authorisation, A pending
     * approval); for any other authorise code it is the entity status text.
     *
     * @param status the entity status code
     * @param authoriseStatus the authorise status code
     * @return the status text, never null
     */
    public String retreiveAuthorisationStatus(String status, String authoriseStatus) {
        // Example: authorise code "P" gives key "gINIauthoriseStatusP".
        String key = AUTHORISE_STATUS_PREFIX + authoriseStatus;
        // Reads the bundle directly rather than through retrieveValue, so a missing key falls back
        // to the entity status instead of showing the key.
        return bundle.containsKey(key) ? bundle.getString(key) : retreiveEntityStatus(status);
    }
}
