/*
 * Builds a DateTimeFormatter pattern from a date style and a time style, then formats the Date as
 * an instant moved into the chosen zone. DateTimeFormatter is immutable and each call makes its
 * own, so the static methods share no mutable state.
 */
package za.co.sb.core.client.utils.timezone;

import java.time.format.DateTimeFormatter;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Renders dates as text in the user's or the server's time zone. Date styles: SHORT dd/MM/yyyy,
 * LONG d MMMM yyyy. Time styles: SHORT HH:mm, LONG HH:mm:ss z. The methods are thread-safe.
 */
public final class DateConverter2 {

    private DateConverter2() {
    }

    /**
     * Renders a date in a time zone, the date part before the time part.
     *
     * @param date the date to render
     * @param dateStyle the style of the date part, NONE to leave it out
     * @param timeStyle the style of the time part, NONE to leave it out
     * @param zone the time zone to render in
     * @return the text, e.g. "05/03/2024 14:30"
     */
    public static String renderDateAsString(Date date, SBDateFormats dateStyle, SBDateFormats timeStyle,
            SBTimeZones zone) {
        String pattern = datePattern(dateStyle);
        String timePattern = timePattern(timeStyle);
        // The space is added only when both parts are present: SHORT and LONG give "dd/MM/yyyy
        // HH:mm:ss z", SHORT and NONE give "dd/MM/yyyy", and NONE and NONE give an empty pattern
        // and so an empty string.
        if (!pattern.isEmpty() && !timePattern.isEmpty()) {
            pattern += " ";
        }
        pattern += timePattern;
        // Locale.ENGLISH fixes the month names of LONG and the zone names of "z", whatever the
        // user's locale.
        return DateTimeFormatter.ofPattern(pattern, Locale.ENGLISH)
                .format(date.toInstant().atZone(zone.getTimeZone().toZoneId()));
    }

    /**
     * @param zone the time zone
     * @return the current time as a calendar in that zone
     */
    public static Calendar getCalendar(SBTimeZones zone) {
        // Makes a new Calendar on each call, set to the current time in that zone.
        return Calendar.getInstance(zone.getTimeZone());
    }

    private static String datePattern(SBDateFormats style) {
        switch (style) {
            case SHORT:
                return "dd/MM/yyyy";
            case LONG:
                return "d MMMM yyyy";
            // NONE falls through to the empty pattern, which drops that part.
            default:
                return "";
        }
    }

    private static String timePattern(SBDateFormats style) {
        switch (style) {
            case SHORT:
                return "HH:mm";
            case LONG:
                return "HH:mm:ss z";
            default:
                return "";
        }
    }
}
