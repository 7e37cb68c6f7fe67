/*
 * Style values for the date and time parts; NONE maps to an empty pattern.
 */
package za.co.sb.core.client.utils.timezone;

/**
 * The styles in which {@link DateConverter2} renders the date part and the time part of a date.
 * NONE leaves that part out.
 */
public enum SBDateFormats {
    SHORT,
    LONG,
    NONE
}
