/*
 * Checks how dates are formatted for a given time interval, both through the date-to-string
 * provider and through a format manager built from the default provider.
 */
package com.zenbetro.ui;

import static org.junit.Assert.*;

import java.util.GregorianCalendar;

import org.junit.Test;

public class DateToStringProviderTest {

    @Test
    public void formatsDatesAtTheFieldsAroundTheIntervalUnit() {
        // Calendar months count from zero, so 2 is March, giving 5 March 2024 at 14:30:15.
        Object date = new GregorianCalendar(2024, 2, 5, 14, 30, 15).getTime();
        // As the period dialog shows its dates: days down to minutes, up to the year.
        ToStringProvider days = new DateToStringProvider(new DefaultDateFormatProvider(-2, 4), new TimeInterval(1, TimeInterval.DAYS));
        assertEquals("05.03.2024 14:30", days.toString(date));
        // Anything that is not a date gives null.
        assertNull(days.toString("not a date"));

        // Gantt major and minor labels.
        DateFormatProvider major = new DateFormatManager(new DateFormatProvider[] {new DefaultDateFormatProvider()});
        // A quarter interval shows only the month and year.
        assertEquals("03.2024", major.getDateFormat(new TimeInterval(1, TimeInterval.QUARTERS)).format(date));
        // A six-hour interval shows the date down to minutes, without seconds.
        assertEquals("05.03.2024 14:30", major.getDateFormat(new TimeInterval(6, TimeInterval.HOURS)).format(date));
        // A week interval with these settings gives only the day of the month, 5.
        assertEquals("5", new DefaultDateFormatProvider(0, 0, true).getDateFormat(new TimeInterval(1, TimeInterval.WEEKS)).format(date));
    }
}
