/*
 * Each constant works out its zone on every call, so a change to the user's zone or to the system
 * property takes effect at once.
 */
package za.co.sb.core.client.utils.timezone;

import java.util.TimeZone;

import za.co.sb.core.client.authentication.UserSingleton;

/**
 * The time zones in which {@link DateConverter2} renders dates: the logged-in user's zone, and the
 * bank server's zone.
 */
public enum SBTimeZones {

    /** The zone in {@link UserSingleton#getTimezone()}; the JVM's default zone when none is set. */
    USER {
        @Override
        TimeZone getTimeZone() {
            String id = UserSingleton.getTimezone();
            // TimeZone.getTimeZone gives GMT for an id it does not know, so an unknown stored id
            // renders in GMT without an error.
            return id == null ? TimeZone.getDefault() : TimeZone.getTimeZone(id);
        }
    },

    /** The zone named by the system property "jnlp.serverTimezone"; Africa/Johannesburg when unset. */
    SERVER {
        @Override
        TimeZone getTimeZone() {
            return TimeZone.getTimeZone(System.getProperty(SERVER_TIMEZONE_PROPERTY, DEFAULT_SERVER_TIMEZONE));
        }
    };

    /**
     * The constant bodies above can use these because static final String constants are
     * compile-time constants, inlined rather than read from a field that is not yet set.
     */
    private static final String SERVER_TIMEZONE_PROPERTY = "jnlp.serverTimezone";

    private static final String DEFAULT_SERVER_TIMEZONE = "Africa/Johannesburg";

    /**
     * @return the time zone, read anew on every call
     */
    abstract TimeZone getTimeZone();
}
