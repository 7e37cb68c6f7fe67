/*
 * Sets the user's zone in UserSingleton, renders one fixed instant with the SHORT date and time
 * formats in the USER zone, and checks that the text follows the zone.
 */
package za.co.sb.core.client.utils.timezone;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.time.Instant;
import java.util.Date;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import za.co.sb.core.client.authentication.UserSingleton;

/**
 * Tests that {@link DateConverter2} renders in the user's time zone.
 */
class DateConverter2Test {

    /**
     * The zone is shared state, so clearing it stops it leaking into later tests.
     */
    @AfterEach
    void clearTimezone() {
        UserSingleton.setTimezone(null);
    }

    @Test
    void rendersInTheUsersZone() {
        Date date = Date.from(Instant.parse("2024-03-01T10:00:00Z"));

        UserSingleton.setTimezone("UTC");
        assertEquals("01/03/2024 10:00",
                DateConverter2.renderDateAsString(date, SBDateFormats.SHORT, SBDateFormats.SHORT, SBTimeZones.USER));

        UserSingleton.setTimezone("Africa/Johannesburg");
        // Johannesburg is two hours ahead of UTC, so 10:00Z shows as 12:00 on the same day.
        assertEquals("01/03/2024 12:00",
                DateConverter2.renderDateAsString(date, SBDateFormats.SHORT, SBDateFormats.SHORT, SBTimeZones.USER));
    }
}
