/*
 * Turns temperatures and times into display text; nothing here converts between units.
 */
package net.lanlatra.android;

import java.text.DateFormat;
import java.util.Date;
import java.util.TimeZone;

public final class TemperatureFormat {

    private TemperatureFormat() {
    }

    /** A temperature kept in the account's unit, rounded to whole degrees: 62°F. */
    public static String formatTemperature(double value, String unit) {
        // Math.round rounds halves up: 71.5 gives 72°F, and -0.5 gives 0°C.
        return Math.round(value) + "\u00b0" + unit;
    }

    /** A date and time as the clock reads it in the given time zone id. */
    public static String formatDateTime(Date date, String zone) {
        DateFormat format = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT);
        // An unknown zone id falls back to GMT, so a bad id shows GMT time instead of failing.
        format.setTimeZone(TimeZone.getTimeZone(zone));
        return format.format(date);
    }
}
