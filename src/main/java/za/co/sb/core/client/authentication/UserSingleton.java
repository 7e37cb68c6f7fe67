/*
 * Keeps the logged-in user's identity and locale settings in static fields that any code can read
 * once login fills them. Because every field is static, the single instance holds no state of its
 * own. getInstance only returns a handle, and each getter gives the same value however it is
 * reached.
 */
package za.co.sb.core.client.authentication;

/**
 * The logged-in user, filled once by the start after a successful login. The accessors are static;
 * callers that go through getInstance() reach the same values.
 */
public class UserSingleton {

    private static final UserSingleton INSTANCE = new UserSingleton();

    /**
     * Every field stays null, and bankUser false, until its setter runs, so code that reads before
     * login must expect null.
     */
    private static String personId;
    private static String personKey;
    /**
     * Boxed, so it reads null until set; unboxing it into a long before then throws
     * NullPointerException.
     */
    private static Long customerKey;
    private static boolean bankUser;
    private static String language;
    private static String country;
    private static String timezone;

    private UserSingleton() {
    }

    public static UserSingleton getInstance() {
        return INSTANCE;
    }

    public static String getPersonId() {
        return personId;
    }

    public static void setPersonId(String personId) {
        UserSingleton.personId = personId;
    }

    public static String getPersonKey() {
        return personKey;
    }

    public static void setPersonKey(String personKey) {
        UserSingleton.personKey = personKey;
    }

    public static Long getCustomerKey() {
        return customerKey;
    }

    public static void setCustomerKey(Long customerKey) {
        UserSingleton.customerKey = customerKey;
    }

    public static boolean isBankUser() {
        return bankUser;
    }

    public static void setBankUser(boolean bankUser) {
        UserSingleton.bankUser = bankUser;
    }

    public static String getLanguage() {
        return language;
    }

    public static void setLanguage(String language) {
        UserSingleton.language = language;
    }

    public static String getCountry() {
        return country;
    }

    public static void setCountry(String country) {
        UserSingleton.country = country;
    }

    /**
     * @return the user's time zone id, e.g. "Africa/Johannesburg"
     */
    public static String getTimezone() {
        return timezone;
    }

    public static void setTimezone(String timezone) {
        UserSingleton.timezone = timezone;
    }
}
