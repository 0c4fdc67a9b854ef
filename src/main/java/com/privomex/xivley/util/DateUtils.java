package com.privomex.xivley.util;

import com.privomex.xivley.location.AppSession;
import com.privomex.xivley.location.model.TimeZoneInfo;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * Unless a zone is set explicitly, results use the device's default time zone and locale.
 */
public class DateUtils {

    private static final int ONE_MINUTE_IN_MILLIS = 60000;

    /**
     * Midnight in the default zone on the same local day as date.
     */
    public static long startOfDayMillis(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);

        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * Milliseconds are set to 0, so an instant such as 23:59:59.500 is later than this result.
     */
    public static long endOfDayMillis(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);

        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * Integer division truncates, so 1,999 ms gives 1 second.
     */
    public static long toEpochSeconds(Date date) {

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);

        return (calendar.getTimeInMillis() / 1000);
    }

    public static Date fifteenMinutesFromNow() {

        long timeInMillis = Calendar.getInstance().getTimeInMillis();

        // 15 × 60,000 = 900,000 ms.
        return new Date(timeInMillis + (15 * ONE_MINUTE_IN_MILLIS));
    }

    public static long futureEpochSeconds(int minutesFuture) {
        long timeInMillis = Calendar.getInstance().getTimeInMillis();

        // The product is computed in int, so minutesFuture must stay within ±35,791, about 24.8
        // days, before it overflows.
        return (timeInMillis + (minutesFuture * ONE_MINUTE_IN_MILLIS)) / 1000;
    }

    /**
     * 12-hour clock with a leading zero, so 13:05 becomes "01:05 PM". The AM/PM marker follows the
     * default locale.
     */
    public static String formatTime12h(Date date) {
        DateFormat df = new SimpleDateFormat("hh:mm a");
        return df.format(date);
    }

    public static int currentDayOfWeek() {
        Calendar c = Calendar.getInstance();
        // Calendar numbering runs from 1 for Sunday to 7 for Saturday.
        return c.get(Calendar.DAY_OF_WEEK);
    }

    public static int dayOfWeekInZone(String zoneId) {
        Calendar calendar = Calendar.getInstance();
        // An unknown zone id makes TimeZone fall back to GMT.
        calendar.setTimeZone(TimeZone.getTimeZone(zoneId));
        return calendar.get(Calendar.DAY_OF_WEEK);
    }

    /**
     * Returns the 0–23 hour, so "02:30 PM" gives 14. An unparseable string gives -1.
     */
    public static int hourFromTimeString(String strTime) {
        try {
            Date date = new SimpleDateFormat("hh:mm a").parse(strTime);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            return calendar.get(Calendar.HOUR_OF_DAY);
        } catch (ParseException exception) {
            exception.printStackTrace();
        }
        return -1;
    }

    /**
     * With skipDST false and the zone currently in daylight time, one DST offset is removed,
     * giving standard time. Example: 15:00 New York summer time gives 14.
     */
    public static int hourInZone(String zoneId, boolean skipDST) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeZone(TimeZone.getTimeZone(zoneId));

        Date now = calendar.getTime();

        if (skipDST || !isInDaylightTime(zoneId, now)) {
            return calendar.get(Calendar.HOUR_OF_DAY);
        } else {
            now.setTime(now.getTime() - TimeZone.getTimeZone(zoneId).getDSTSavings());
            calendar.setTime(now);
            return calendar.get(Calendar.HOUR_OF_DAY);
        }
    }

    /**
     * Returns the minute, so "02:30 PM" gives 30. An unparseable string gives -1.
     */
    public static int minuteFromTimeString(String strTime) {
        try {
            Date date = new SimpleDateFormat("hh:mm a").parse(strTime);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            return calendar.get(Calendar.MINUTE);
        } catch (ParseException exception) {
            exception.printStackTrace();
        }
        return -1;
    }

    public static Date addMinutes(Date date, int minutes) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);

        // The product is computed in int, so minutes must stay within ±35,791.
        long millisToAdd = minutes * ONE_MINUTE_IN_MILLIS;
        return new Date(calendar.getTimeInMillis() + millisToAdd);
    }

    public static Date subtractMinutes(Date date, int minutes) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);

        // Same int range limit as addMinutes.
        long millisToAdd = minutes * ONE_MINUTE_IN_MILLIS;
        return new Date(calendar.getTimeInMillis() - millisToAdd);
    }

    /**
     * An unparseable input falls back to the current time. Example: "…T18:30:00" read as UTC shows
     * "01:30 PM" on a device at UTC-5.
     */
    public static String convertUtcToLocalTime(String dateInUtcTime) {
        Date localDateTime = new Date();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

        try {
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            localDateTime = format.parse(dateInUtcTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        SimpleDateFormat localFormat = new SimpleDateFormat("hh:mm a");
        localFormat.setTimeZone(TimeZone.getDefault());
        return localFormat.format(localDateTime);
    }

    /**
     * Takes in an ISO formatted date in UTC time zone
     * and returns a new formatted date in local time zone
     *
     * @param dateTime Date (String) in ISO date format (yyyy-MM-dd'T'HH:mm:ss) - must be in UTC/GMT time zone
     * @return Date (String) in local time zone (yyyy-MM-dd hh:mm a)
     */
    public static String utcToLocalDateTime(String dateTime) {
        Date date = new Date();
        SimpleDateFormat utcFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        if (dateTime != null) {

            try {
                utcFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                date = utcFormat.parse(dateTime);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            SimpleDateFormat localFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm a");
            localFormat.setTimeZone(TimeZone.getDefault());
            // Upper-casing makes locale AM/PM markers uppercase. On a parse failure, the current
            // time is formatted instead.
            return localFormat.format(date).toUpperCase();
        }
        return "";
    }

    /**
     * Takes in a formatted date and returns it in a new format
     *
     * @param dateTime Date (String) in the format: "MM/dd/yyyy hh:mm:ss a" - responsibility of the caller
     * @return Date (String) in the format "yyyy-MM-dd'T'HH:mm:ss"
     */
    public static String localDateTimeToUtc(String dateTime) {
        // Null gives an empty string. An unparseable string yields the current time in the output
        // format.
        Date date = new Date();
        SimpleDateFormat localFormat = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a");
        if (dateTime != null) {
            try {
                date = localFormat.parse(dateTime);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            SimpleDateFormat utcFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            utcFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            return utcFormat.format(date).toUpperCase();
        }
        return "";
    }

    /**
     * Given a valid date String in the format "yyyy-MM-dd'T'HH:mm:ss.SSSSSSSZZZZZ"
     * will return a valid Date object from that String
     *
     * @param dateString the date as a valid String in iso 8601 ("yyyy-MM-dd'T'HH:mm:ss.SSSSSSSZZZZZ") format
     * @return a Date from the passed in String, null if there is an error parsing the String passed in
     */
    public static Date parseIsoDateTime(String dateString) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSSSSSZZZZZ");
        try {
            // S reads its digits as a count of milliseconds, so the fraction is cut to its first
            // three digits: ".1234567" reads as 123 ms. Returns null on any parse failure, so callers must check the result.
            return format.parse(dateString.replaceFirst("(\\.\\d{3})\\d+", "$1"));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Formats the current day of the week into a String ("Monday", "Tuesday", etc)
     *
     * @return current weekday name (such as "Monday") as a String
     */
    public static String currentWeekdayName() {
        Date d = new Date();
        // The weekday name follows the default locale.
        SimpleDateFormat format = new SimpleDateFormat("EEEE");
        return format.format(d);
    }

    /**
     * Given a timestamp it will return true if that timestamp is before the current day (UTC)
     *
     * @param timestamp given timestamp to verify against
     * @return true if the timestamp is before current calendar day UTC
     */
    public static boolean isBeforeToday(long timestamp) {

        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));

        GregorianCalendar gestureTime = new GregorianCalendar(calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
        gestureTime.setTimeZone(TimeZone.getTimeZone("UTC"));

        // Strict comparison, so a timestamp exactly at the cut-off returns false.
        return gestureTime.getTimeInMillis() > timestamp;
    }

    /**
     * Given a timestamp it will return true if the current UTC time is after that timestamp
     *
     * @param timestamp given timestamp to verify against
     * @return true if the current UTC timestamp is after the given timestamp
     */
    public static boolean isAfterTimestamp(long timestamp) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());

        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));

        // The round trip through the seconds-only format drops milliseconds. With now at
        // 12:00:00.900 and a timestamp of 12:00:00.500, the result is false.
        long currentTimestamp = parseUtcMillis(formatter.format(calendar.getTime()));

        return currentTimestamp > timestamp;
    }

    /**
     * Converts a date and time string to a timestamp in milliseconds UTC
     * Format of date String: "yyyy-MM-dd'T'HH:mm:ss"
     *
     * @param date date and time in the format "yyyy-MM-dd'T'HH:mm:ss"
     * @return the UTC time in milliseconds
     */
    public static long parseUtcMillis(String date) {
        // An unparseable string returns the current time in milliseconds rather than failing.
        Date localDateTime = new Date();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

        try {
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            localDateTime = format.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(localDateTime);

        return calendar.getTimeInMillis();
    }

    /**
     * Takes in integer value for minutes and returns formatted time
     *
     * @param minutes the number of minutes
     * @return formatted time as string
     */
    public static String formatMinutesAsTime(int minutes) {
        TimeZone utcTimeZone = TimeZone.getTimeZone("UTC");
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("hh:mm a");
        simpleDateFormat.setTimeZone(utcTimeZone);

        // Treats the value as minutes after midnight UTC, so no zone shift applies. 90 gives
        // "01:30 AM" and 780 gives "01:00 PM". 1500 wraps to "01:00 AM" and -30 to "11:30 PM".
        return simpleDateFormat.format(new Date(minutes * 60 * 1000L));
    }

    /**
     * Takes in string value representing time and returns times in minutes
     *
     * @param minutes the time in the format "hh:mm a"
     * @return time in minutes
     */
    public static long timeToMinutes(String minutes) {
        // Parsed in UTC on the epoch day, so the result is minutes after midnight. "01:30 PM"
        // gives 810, the inverse of formatMinutesAsTime. On a parse failure the result is the
        // current time in minutes since the epoch, far outside 0–1439.
        Date localDateTime = new Date();
        SimpleDateFormat format = new SimpleDateFormat("hh:mm a");

        try {
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            localDateTime = format.parse(minutes);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(localDateTime);

        return TimeUnit.MILLISECONDS.toMinutes(calendar.getTimeInMillis());
    }

    /**
     * Seconds are truncated, so "01:30:59" gives 90. The same parse-failure fallback applies as in
     * timeToMinutes.
     */
    public static long timeWithSecondsToMinutes(String minutes) {
        Date localDateTime = new Date();
        SimpleDateFormat format = new SimpleDateFormat("hh:mm:ss");

        try {
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            localDateTime = format.parse(minutes);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(localDateTime);

        return TimeUnit.MILLISECONDS.toMinutes(calendar.getTimeInMillis());
    }

    /**
     * Returns the time zone Id associated with the integer code
     *
     * @param code the number for timezone
     * @return time id in string format
     */
    public static String timeZoneIdForCode(Integer code) {
        // The session list must be non-null. When it is non-empty, only the list is searched, and
        // the first matching code wins. A null zone id in the list, or a code not in the list,
        // gives an empty string without consulting the built-in table.
        List<TimeZoneInfo> timeZoneInfoList = AppSession.getInstance().getTimeZones();
        String timeZoneId = "";

        if (!timeZoneInfoList.isEmpty()) {
            for (TimeZoneInfo timeZoneInfo : timeZoneInfoList) {
                if (timeZoneInfo.getNumericId() == code) {
                    timeZoneId = timeZoneInfo.getMobileTimeZoneId() != null ? timeZoneInfo.getMobileTimeZoneId() : "";
                    break;
                }
            }
        } else {
            // Built-in table used when the session has no time zone list
            switch (code) {
                case 0:
                    timeZoneId = "America/St_Johns";
                    break;

                case 1:
                    timeZoneId = "Atlantic/Bermuda";
                    break;

                case 2:
                    timeZoneId = "America/Puerto_Rico";
                    break;

                case 3:
                    timeZoneId = "America/New_York";
                    break;

                case 4:
                    timeZoneId = "America/Chicago";
                    break;

                case 5:
                    timeZoneId = "America/Regina";
                    break;

                case 6:
                    timeZoneId = "America/Denver";
                    break;

                case 7:
                    timeZoneId = "America/Phoenix";
                    break;

                case 8:
                    timeZoneId = "America/Los_Angeles";
                    break;

                case 9:
                    timeZoneId = "America/Anchorage";
                    break;

                case 10:
                    timeZoneId = "America/Adak";
                    break;

                case 11:
                    timeZoneId = "Pacific/Honolulu";
                    break;

                case 12:
                    timeZoneId = "Europe/London";
                    break;

                case 13:
                    timeZoneId = "Europe/Berlin";
                    break;

                case 14:
                    timeZoneId = "Europe/Bucharest";
                    break;

                case 15:
                    timeZoneId = "Europe/Moscow";
                    break;

                case 16:
                    timeZoneId = "Asia/Shanghai";
                    break;

                case 17:
                    timeZoneId = "Australia/Perth";
                    break;

                case 18:
                    timeZoneId = "Australia/Darwin";
                    break;

                case 19:
                    timeZoneId = "Australia/Adelaide";
                    break;

                case 20:
                    timeZoneId = "Australia/Brisbane";
                    break;

                case 21:
                    timeZoneId = "Australia/Sydney";
                    break;

                case 22:
                    timeZoneId = "America/Tijuana";
                    break;

                case 23:
                    timeZoneId = "America/Mazatlan";
                    break;

                case 24:
                    timeZoneId = "America/Mexico_City";
                    break;

                case 25:
                    timeZoneId = "America/Cancun";
                    break;

                // Codes outside 0–25 leave the id empty. code must be non-null to enter this
                // switch.
                default:
            }
        }
        return timeZoneId;
    }

    /**
     * Determines if a date is in daylight savings time
     *
     * @param zoneId   String representation of the timezone
     * @param dateTime Date representation of the time
     * @return true if a date is in day light savings time
     */
    public static boolean isInDaylightTime(String zoneId, Date dateTime) {
        // False for any zone that never observes daylight time. That includes unknown ids, which
        // resolve to GMT.
        return (TimeZone.getTimeZone(zoneId).useDaylightTime() &&
                TimeZone.getTimeZone(zoneId).inDaylightTime(dateTime));
    }

    /**
     * Formats the current time into 24 hour clock format with a dot separator
     *
     * @param zoneId                String representation of the timezone
     * @param localDaylightSavings  a set value that denotes that a time should have day light savings calculated
     * @return the time as a string in "HH.mm" format
     */
    public static String formatTimeDotted(String zoneId, boolean localDaylightSavings) {
        Date now = new Date();
        DateFormat df = new java.text.SimpleDateFormat("HH.mm");
        df.setTimeZone(TimeZone.getTimeZone(zoneId));

        // With localDaylightSavings true, the wall-clock time is shown. With it false during
        // daylight time, standard time is shown, so 14:05 summer time gives "13.05".
        if (localDaylightSavings || !isInDaylightTime(zoneId, now)) {
            return df.format(now);
        } else {
            now.setTime(now.getTime() - TimeZone.getTimeZone(zoneId).getDSTSavings());
            return df.format(now);
        }
    }

    /**
     * Formats the current time into 12 hour clock format
     *
     * @param zoneId                String representation of the timezone
     * @param localDaylightSavings  a set value that denotes that a time should have day light savings calculated
     * @return the time as a string with 12 hour clock format
     */
    public static String formatTime12hInZone(String zoneId, boolean localDaylightSavings) {
        Date now = new Date();
        DateFormat df = new java.text.SimpleDateFormat("hh:mm a");
        df.setTimeZone(TimeZone.getTimeZone(zoneId));

        if (localDaylightSavings || !isInDaylightTime(zoneId, now)) {
            return df.format(now);
        } else {
            now.setTime(now.getTime() - TimeZone.getTimeZone(zoneId).getDSTSavings());
            return df.format(now);
        }
    }

    /**
     * Formats the current date into a specific date ("yyyy-MM-dd") String format
     *
     * @param zoneId                String representation of the timezone
     * @param localDaylightSavings  a set value that denotes that a time should have day light savings calculated
     * @return the date as a string in "yyyy-MM-dd" format
     */
    public static String formatDateInZone(String zoneId, Boolean localDaylightSavings) {
        Date now = new Date();
        DateFormat df = new java.text.SimpleDateFormat("yyyy-MM-dd");
        df.setTimeZone(TimeZone.getTimeZone(zoneId));

        // localDaylightSavings is a Boolean here and must be non-null, because it is unboxed.
        if (localDaylightSavings || !isInDaylightTime(zoneId, now)) {
            return df.format(now);
        } else {
            // Removing the offset near midnight moves the result to the previous date. For
            // example, 00:30 summer time gives the prior day.
            now.setTime(now.getTime() - TimeZone.getTimeZone(zoneId).getDSTSavings());
            return df.format(now);
        }
    }

    /**
     * Formats the current date and time into the ISO 8601 ("yyyy-MM-dd'T'HH:mm:ss") String format
     *
     * @param zoneId                String representation of the timezone
     * @param localDaylightSavings  a set value that denotes that a time should have day light savings calculated
     * @return the date and time as a string in "yyyy-MM-dd'T'HH:mm:ss" format
     */
    public static String formatIsoDateTimeInZone(String zoneId, boolean localDaylightSavings) {
        Date now = new Date();
        DateFormat df = new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        df.setTimeZone(TimeZone.getTimeZone(zoneId));

        if (localDaylightSavings || !isInDaylightTime(zoneId, now)) {
            return df.format(now);
        } else {
            now.setTime(now.getTime() - TimeZone.getTimeZone(zoneId).getDSTSavings());
            return df.format(now);
        }
    }

    /**
     * Formats the current date with its weekday name
     *
     * @param zoneId                String representation of the timezone
     * @param localDaylightSavings  a set value that denotes that a time should have day light savings calculated
     * @return the date as a string in "EEEE, MM-dd-yyyy" format
     */
    public static String formatWeekdayDateInZone(String zoneId, boolean localDaylightSavings) {
        Date now = new Date();
        DateFormat df = new SimpleDateFormat("EEEE, MM-dd-yyyy");
        df.setTimeZone(TimeZone.getTimeZone(zoneId));

        if (localDaylightSavings || !isInDaylightTime(zoneId, now)) {
            return df.format(now);
        } else {
            // The same one-offset shift can change both the weekday and the date.
            now.setTime(now.getTime() - TimeZone.getTimeZone(zoneId).getDSTSavings());
            return df.format(now);
        }
    }

    /**
     * Parses the date from a string and adjusts for how many days back
     *
     * @param strDate   String representation of the date
     * @param zoneId    String representation of the timezone
     * @param numOfDays Int representation of how many days back
     * @return the shifted date as a string in "EEEE, MM-dd-yyyy" format
     */
    public static String shiftDateBackDays(String strDate, String zoneId, int numOfDays) {
        // strDate must be yyyy-MM-dd. Otherwise parseDate stays null, which Calendar.setTime does
        // not accept.
        java.text.SimpleDateFormat parseDateFormat = new java.text.SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat displayDateFormat = new SimpleDateFormat("EEEE, MM-dd-yyyy");

        parseDateFormat.setTimeZone(TimeZone.getTimeZone(zoneId));
        displayDateFormat.setTimeZone(TimeZone.getTimeZone(zoneId));

        Date parseDate = null;
        try {
            parseDate = parseDateFormat.parse(strDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar cal = Calendar.getInstance();
        cal.setTime(parseDate);
        // A negative numOfDays moves the date forward instead.
        cal.add(Calendar.DATE, -numOfDays);

        return displayDateFormat.format(cal.getTime());
    }
}
