/*
 * Checks that a millisecond count is split into the units that are enabled, with larger units
 * folded into smaller ones when they are off.
 */
package com.zenbetro.ui;

import static org.junit.Assert.*;

import org.junit.Test;

public class MillisecondsToStringProviderTest {

    @Test
    public void splitsIntoEnabledUnitsAndFallsBackWhenNothingShows() {
        // 93784005 ms is 1 day, 2 hours, 3 minutes, 4 seconds and 5 ms; the output is trimmed
        // before comparing.
        assertEquals("1d 2h 3m 4s 5ms", new MillisecondsToStringProvider().toString(new Long(93784005L)).trim());
        MillisecondsToStringProvider hoursAndMinutes = new MillisecondsToStringProvider(
                MillisecondsToStringProvider.HOURS_PRECISION | MillisecondsToStringProvider.MINUTES_PRECISION);
        // 129600000 ms is 36 hours; with days off they fold into hours, and the zero minutes are
        // left out.
        assertEquals("36h", hoursAndMinutes.toString(new Long(-129600000L)).trim());
        // With only days enabled, five seconds would show nothing, so the text falls back to
        // seconds.
        assertEquals("5s", new MillisecondsToStringProvider(MillisecondsToStringProvider.DAYS_PRECISION).toString(new Long(5000L)).trim());
        // An Integer rather than a Long gives null.
        assertNull(hoursAndMinutes.toString(new Integer(5)));
    }
}
