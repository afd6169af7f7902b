/*
 * Checks that the calendar panel's selection index counts whole days, and that reading an index
 * back takes the time of day from the calendar passed in.
 */
package com.zenbetro.swing.calendar;

import static org.junit.Assert.*;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.Test;

public class JCalendarPanelTest {

    @Test
    public void selectionIndexIsADayNumberKeepingTheTimeOfDay() {
        Calendar day=new GregorianCalendar(2024, Calendar.MARCH, 31, 14, 25);
        int index=JCalendarPanel.selectionIndexForDate(day);
        Calendar next=(Calendar)day.clone();
        // Moving from 31 March to 1 April raises the index by exactly one, so the count runs on
        // across month ends instead of restarting.
        next.add(Calendar.DATE, 1);
        assertEquals(index+1, JCalendarPanel.selectionIndexForDate(next));

        // Read back against a calendar of another month: same day, that calendar's time of day
        Calendar other=new GregorianCalendar(2023, Calendar.JULY, 2, 9, 5);
        Calendar result=Calendar.getInstance();
        result.setTime(JCalendarPanel.selectionIndexToDate(other, index));
        assertEquals(new GregorianCalendar(2024, Calendar.MARCH, 31, 9, 5).getTime(), result.getTime());
    }
}
