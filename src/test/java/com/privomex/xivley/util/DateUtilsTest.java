/*
 * Robolectric tests for DateUtils, pinned to America/Chicago and Locale.US so conversions and
 * formatting give fixed strings. The previous default zone and locale are saved before each test
 * and restored after it. The tests cover time zone ids looked up from a code, UTC and local
 * conversions, minute arithmetic, and daylight time checks.
 */
package com.privomex.xivley.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.privomex.xivley.location.AppSession;
import com.privomex.xivley.location.model.TimeZoneInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class DateUtilsTest {

    private TimeZone zone;
    private Locale locale;

    @Before
    public void fixZone() {
        // The defaults are JVM-wide, so they are saved here and restored in restoreZone() to keep
        // other tests unaffected.
        zone = TimeZone.getDefault();
        locale = Locale.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("America/Chicago"));
        Locale.setDefault(Locale.US);
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
        Locale.setDefault(locale);
    }

    @Test
    public void zoneIdForCodeComesFromTheSessionListElseTheBuiltInTable() {
        // With no session list, codes come from a built-in table: 3 and 25 are found there, and 26
        // gives an empty string.
        assertEquals("America/New_York", DateUtils.timeZoneIdForCode(3));
        assertEquals("America/Cancun", DateUtils.timeZoneIdForCode(25));
        assertEquals("", DateUtils.timeZoneIdForCode(26));

        AppSession.getInstance().setTimeZones(Arrays.asList(
                new TimeZoneInfo(-5, true, "Eastern", "(UTC-05:00) Eastern", "US/Eastern", 3),
                new TimeZoneInfo(-6, true, "Central", "(UTC-06:00) Central", null, 4)));
        // Once the session holds a non-empty list, it is used instead of the table. An entry with
        // a null id gives "", and a code missing from the list gives "" rather than the table
        // value.
        assertEquals("US/Eastern", DateUtils.timeZoneIdForCode(3));
        assertEquals("", DateUtils.timeZoneIdForCode(4));
        assertEquals("", DateUtils.timeZoneIdForCode(8));

        // An empty list counts as no list, so code 8 comes from the table again.
        AppSession.getInstance().setTimeZones(Collections.emptyList());
        assertEquals("America/Los_Angeles", DateUtils.timeZoneIdForCode(8));
    }

    @Test
    public void utcAndLocalConversions() {
        // In July Chicago is UTC-5, so 18:30 UTC becomes 01:30 PM.
        assertEquals("01:30 PM", DateUtils.convertUtcToLocalTime("2026-07-01T18:30:00"));
        // In January Chicago is UTC-6, so the same clock time becomes 12:30 PM.
        assertEquals("2026-01-15 12:30 PM", DateUtils.utcToLocalDateTime("2026-01-15T18:30:00"));
        assertEquals("", DateUtils.utcToLocalDateTime(null));
        assertEquals("", DateUtils.localDateTimeToUtc(null));
        // Local input uses the MM/dd/yyyy hh:mm:ss a format. 06:30 PM plus six hours crosses
        // midnight into the next UTC day.
        assertEquals("2026-01-16T00:30:00", DateUtils.localDateTimeToUtc("01/15/2026 06:30:00 PM"));
        assertEquals(1768501800000L, DateUtils.parseUtcMillis("2026-01-15T18:30:00"));
        assertNull(DateUtils.parseIsoDateTime("not a date"));
        // seven fraction digits are 123.4567 ms, not 1,234,567 ms
        assertEquals(1768501800123L, DateUtils.parseIsoDateTime("2026-01-15T18:30:00.1234567+0000").getTime());
        // Whole UTC days since the epoch times the day length, which is midnight UTC today. The
        // first two asserts hold at any hour only if the day boundary is taken at UTC midnight,
        // not Chicago midnight.
        long utcMidnight = System.currentTimeMillis() / 86400000L * 86400000L;
        assertTrue(DateUtils.isBeforeToday(utcMidnight - 1));
        assertFalse(DateUtils.isBeforeToday(utcMidnight));
        assertFalse(DateUtils.isBeforeToday(System.currentTimeMillis() + 2 * 86400000L));
        // A moment five seconds ago counts as after.
        assertTrue(DateUtils.isAfterTimestamp(System.currentTimeMillis() - 5000));
    }

    @Test
    public void minutesAndTimeStrings() {
        // Minutes since midnight. -30 wraps back to the previous evening, 11:30 PM.
        assertEquals("01:30 AM", DateUtils.formatMinutesAsTime(90));
        assertEquals("11:30 PM", DateUtils.formatMinutesAsTime(-30));
        // 13 × 60 + 30 = 810.
        assertEquals(810, DateUtils.timeToMinutes("01:30 PM"));
        // Seconds are dropped: 1 × 60 + 30 = 90.
        assertEquals(90, DateUtils.timeWithSecondsToMinutes("01:30:59"));
        assertEquals(14, DateUtils.hourFromTimeString("02:30 PM"));
        assertEquals(30, DateUtils.minuteFromTimeString("02:30 PM"));
        // Text it cannot parse gives -1.
        assertEquals(-1, DateUtils.hourFromTimeString("later"));
        Date noon = new Date(1768500000000L);
        assertEquals(noon.getTime() + 90 * 60000L, DateUtils.addMinutes(noon, 90).getTime());
        assertEquals(noon.getTime() - 90 * 60000L, DateUtils.subtractMinutes(noon, 90).getTime());
        // Milliseconds divided by 1000.
        assertEquals(1768500000L, DateUtils.toEpochSeconds(noon));
    }

    @Test
    public void zoneAndDaylightHelpers() {
        // This instant falls in July 2026. New York is on daylight time then, Phoenix never is,
        // and an unknown zone id gives false instead of throwing.
        assertTrue(DateUtils.isInDaylightTime("America/New_York", new Date(1782900000000L)));
        assertFalse(DateUtils.isInDaylightTime("America/Phoenix", new Date(1782900000000L)));
        assertFalse(DateUtils.isInDaylightTime("Not/AZone", new Date(1782900000000L)));
        // January 15 minus seven days is Thursday, January 8. The result is formatted as day name,
        // MM-dd-yyyy.
        assertEquals("Thursday, 01-08-2026", DateUtils.shiftDateBackDays("2026-01-15", "America/Chicago", 7));
        // 86399000 ms is 23:59:59.000, so the end of the day is its last whole second.
        assertEquals(DateUtils.startOfDayMillis(new Date(1782900000000L)) + 86399000L, DateUtils.endOfDayMillis(new Date(1782900000000L)));
    }
}
