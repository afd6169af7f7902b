/*
 * Checks that the "last week" preset of PeriodDialog runs from the chosen first day of week to the
 * end of the day before the next one.
 */
package com.zenbetro.workflow.utils;

import static org.junit.Assert.*;

import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.util.Calendar;

import org.junit.Assume;
import org.junit.Test;

public class PeriodDialogTest {

    @Test
    public void lastWeekStartsOnTheChosenFirstDayEvenAfterToday() {
        Assume.assumeFalse(GraphicsEnvironment.isHeadless());
        PeriodDialog dialog=new PeriodDialog((Frame)null, "period");
        dialog.setFirstDayOfWeek(Calendar.MONDAY);
        // Index 3 is the preset under test; index 1 is chosen just before it.
        dialog.setPredefinedIndex(1);
        dialog.setPredefinedIndex(3);
        Calendar from=Calendar.getInstance();
        from.setTime(dialog.getFrom());
        Calendar to=Calendar.getInstance();
        to.setTime(dialog.getTo());
        assertEquals(Calendar.MONDAY, from.get(Calendar.DAY_OF_WEEK));
        assertEquals(Calendar.SUNDAY, to.get(Calendar.DAY_OF_WEEK));
        // Seven days minus one millisecond is 604,799,999 ms; the one-hour tolerance lets a
        // daylight-saving change fall inside the week.
        assertEquals(7*24*60*60*1000L-1, dialog.getTo().getTime()-dialog.getFrom().getTime(), 60*60*1000L);
        dialog.dispose();
    }
}
