/*
 * Feeds the email check four addresses and pins its result codes: 0, then 1 when there is no @,
 * then 2 for each of two long domains.
 */
package za.co.sb.core.client.utils.regex;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/**
 * Tests the email check of {@link RegExpressions}.
 */
class RegExpressionsTest {

    @Test
    void classifiesEmailAddresses() {
        String label63 = "a".repeat(63);
        assertEquals(0, RegExpressions.isValidEmailAddress("jane.doe@example.co.za"));
        assertEquals(1, RegExpressions.isValidEmailAddress("jane.doe.example.co.za"));
        assertEquals(2, RegExpressions.isValidEmailAddress("jane@" + "a".repeat(64) + ".com"));
        // No label here is longer than 63 characters, but four of them with three dots and ".com"
        // make a 259-character domain, which must also give 2.
        assertEquals(2, RegExpressions.isValidEmailAddress(
                "jane@" + String.join(".", label63, label63, label63, label63) + ".com"));
    }
}
