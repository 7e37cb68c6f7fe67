/*
 * Checks email addresses in two steps: a pattern check of the overall shape, then domain length
 * limits that the pattern does not express. The result is a numeric code, not a boolean.
 */
package za.co.sb.core.client.utils.regex;

import java.util.regex.Pattern;

/**
 * Checks of user input against regular expressions.
 */
public final class RegExpressions {

    /** Local part, "@", then dot-separated domain labels of letters, digits and inner hyphens. */
    private static final Pattern EMAIL = Pattern.compile(
            "[A-Za-z0-9!#$%&'*+/=?^_`{|}~-]+(\\.[A-Za-z0-9!#$%&'*+/=?^_`{|}~-]+)*"
            + "@[A-Za-z0-9]([A-Za-z0-9-]*[A-Za-z0-9])?(\\.[A-Za-z0-9]([A-Za-z0-9-]*[A-Za-z0-9])?)+");

    /**
     * Limits on one domain label and on the whole domain, checked only once the pattern matches.
     */
    private static final int MAX_LABEL_LENGTH = 63;

    private static final int MAX_DOMAIN_LENGTH = 253;

    private RegExpressions() {
    }

    /**
     * Checks an email address.
     *
     * @param email the address
     * @return 0 when valid; 1 when not in the form of an email address; 2 when a domain label is
     *         longer than 63 characters or the domain longer than 253
     */
    public static int isValidEmailAddress(String email) {
        if (!EMAIL.matcher(email).matches()) {
            return 1;
        }
        // The pattern allows no "@" in the local part, so the first "@" is the separator.
        String domain = email.substring(email.indexOf('@') + 1);
        // The whole domain is checked before its labels, and both give 2.
        if (domain.length() > MAX_DOMAIN_LENGTH) {
            return 2;
        }
        // Example: "a@" + 64 "x" + ".com" matches the pattern, but its 64-character label gives 2.
        for (String label : domain.split("\\.")) {
            if (label.length() > MAX_LABEL_LENGTH) {
                return 2;
            }
        }
        return 0;
    }
}
