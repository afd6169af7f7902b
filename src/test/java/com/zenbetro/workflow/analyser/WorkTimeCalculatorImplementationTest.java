/*
 * Checks how the work-time calculator moves a date forward or back by an amount of working time,
 * skipping weekend leisure days and a holiday unless an exception day makes one a working day. The
 * helper jan builds exact minute-precision dates in the default time zone. The helper calendar
 * builds the calculator from three raw collections: weekday numbers for leisure, holiday dates and
 * exception dates. The last test measures the same move as a period in milliseconds.
 */
package com.zenbetro.workflow.analyser;

import static org.junit.Assert.*;

import com.zenbetro.util.TimeUnitImplementation;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Vector;

import org.junit.Test;

public class WorkTimeCalculatorImplementationTest {

    /** January 2021: the 8th is a Friday, the 11th a Monday. */
    static Date jan(int day, int hour, int min) {
        // clear() zeroes the seconds and milliseconds that getInstance() takes from the current
        // time; without it, no two calls would give equal Dates and every assertEquals would fail.
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(2021, Calendar.JANUARY, day, hour, min);
        return c.getTime();
    }

    /** Saturday and Sunday off, Monday the 11th a holiday, plus the given exception days. */
    static WorkTimeCalculatorImplementation calendar(Date... exceptionDays) {
        // Leisure days are Calendar day-of-week numbers, so every Saturday and Sunday counts as
        // off.
        Vector leisure = new Vector();
        leisure.add(Calendar.SATURDAY);
        leisure.add(Calendar.SUNDAY);
        HashMap holidays = new HashMap();
        // The holiday is keyed by the midnight Date of its day, the same form the tests pass for
        // exception days.
        holidays.put(jan(11, 0, 0), "holiday");
        HashMap exceptions = new HashMap();
        for (Date d : exceptionDays)
            exceptions.put(d, "working");
        return new WorkTimeCalculatorImplementation(leisure, holidays, exceptions);
    }

    @Test
    public void movesForwardOverLeisureDaysHolidaysAndExceptions() {
        WorkTimeCalculatorImplementation calc = calendar();
        // Three working hours from Friday 22:00: two hours to Friday midnight, then Saturday,
        // Sunday and the Monday holiday are skipped, so the last hour ends at 01:00 on Tuesday the
        // 12th.
        assertEquals(jan(12, 1, 0), calc.calculateWorkingDate(jan(8, 22, 0),
                new TimeUnitImplementation(3, TimeUnitImplementation.HOUR), true));
        // Ninety minutes from Friday 23:00: sixty are used up on Friday, and the remaining thirty
        // end at 00:30 on Tuesday.
        assertEquals(jan(12, 0, 30), calc.calculateWorkingDate(jan(8, 23, 0),
                new TimeUnitImplementation(90, TimeUnitImplementation.MINUTE), true));
        // One working day from Friday 10:00 skips three days off and lands at the same clock time
        // on Tuesday.
        assertEquals(jan(12, 10, 0), calc.calculateWorkingDate(jan(8, 10, 0),
                new TimeUnitImplementation(1, TimeUnitImplementation.DAY), true));
        // calendar time counts every hour
        assertEquals(jan(9, 1, 0), calc.calculateWorkingDate(jan(8, 22, 0),
                new TimeUnitImplementation(3, TimeUnitImplementation.HOUR, true), true));
        // an exception makes Sunday a working day
        assertEquals(jan(10, 1, 0), calendar(jan(10, 0, 0)).calculateWorkingDate(jan(8, 22, 0),
                new TimeUnitImplementation(3, TimeUnitImplementation.HOUR), true));
    }

    @Test
    public void movesBackOverLeisureDaysAndHolidays() {
        WorkTimeCalculatorImplementation calc = calendar();
        // Going back three hours from Tuesday 01:00 uses one hour of Tuesday, skips Monday, Sunday
        // and Saturday, and takes two hours back from Friday midnight, giving 22:00.
        assertEquals(jan(8, 22, 0), calc.calculateWorkingDate(jan(12, 1, 0),
                new TimeUnitImplementation(3, TimeUnitImplementation.HOUR), false));
        // One working day back from Tuesday 10:00 skips Monday, Sunday and Saturday, so it lands
        // at Friday 10:00.
        assertEquals(jan(8, 10, 0), calc.calculateWorkingDate(jan(12, 10, 0),
                new TimeUnitImplementation(1, TimeUnitImplementation.DAY), false));
        // two whole working days back, across two midnights
        assertEquals(jan(6, 12, 0), calendar().calculateWorkingDate(jan(8, 12, 0),
                new TimeUnitImplementation(48, TimeUnitImplementation.HOUR), false));
    }

    @Test
    public void measuresTheWorkingPeriodInMilliseconds() {
        // The period spans calendar time up to the computed date, skipped days included: Friday
        // 22:00 to Tuesday 01:00 is 75 hours.
        long p = calendar().calculateWorkingPeriod(jan(8, 22, 0),
                new TimeUnitImplementation(3, TimeUnitImplementation.HOUR), true);
        assertEquals(jan(12, 1, 0).getTime() - jan(8, 22, 0).getTime(), p);
        // With the unit given as the raw value 7L, the calculation returns null rather than a
        // date.
        assertNull(calendar().calculateWorkingDate(jan(8, 22, 0), new TimeUnitImplementation(3, 7L), true));
    }
}
