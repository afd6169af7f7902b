/*
 * Represents a span of time as a count of one of eleven units, from milliseconds to years, and
 * measures it on the calendar rather than as a fixed number of milliseconds. The constructor
 * checks the unit, and init maps it to a Calendar field and a multiplier. calcFinalTime applies
 * that field and multiplier to a start date, and compareTo and equals both run calcFinalTime from
 * one shared current instant. The static helpers choose a step that suits a span given in
 * milliseconds, or a finer step below a given interval. toString pairs the count with a
 * per-instance label table that is filled from the localized defaults.
 */
package com.zenbetro.ui;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

/**
 * Implements the raw Comparable, so compareTo takes Object and throws ClassCastException for
 * anything that is not a TimeInterval.
 */
public class TimeInterval implements Comparable {
    public final static int MILLISECONDS = 0;
    public final static int SECONDS = 1;
    public final static int MINUTES = 2;
    public final static int HOURS = 3;
    public final static int DAYS = 4;
    public final static int WEEKS = 5;
    public final static int THIRDS_OF_MONTHS = 6;
    public final static int MONTHS = 7;
    public final static int QUARTERS = 8;
    public final static int HALF_YEARS = 9;
    public final static int YEARS = 10;
    public final static int MAX_UNIT = YEARS;
    public final static int MIN_UNIT = MILLISECONDS;
    /**
     * Indexed by unit value, so the order must match the constants 0 to 10; init copies every
     * entry into each new instance's label map.
     */
    public final static String[] defaultUnitLabels = {
            Messages.getString("TimeSelectionDialog.milliseconds_10"),
            Messages.getString("TimeSelectionDialog.seconds_9"),
            Messages.getString("TimeSelectionDialog.minutes_8"),
            Messages.getString("TimeSelectionDialog.hours_7"),
            Messages.getString("TimeSelectionDialog.days_6"),
            Messages.getString("TimeSelectionDialog.weeks_11"),
            Messages.getString("TimeSelectionDialog.thirds_of_months_5"),
            Messages.getString("TimeSelectionDialog.months_4"),
            Messages.getString("TimeSelectionDialog.quarters_3"),
            Messages.getString("TimeSelectionDialog.half_years_2"),
            Messages.getString("TimeSelectionDialog.years_1")
    };
    private HashMap labels = new HashMap();
    protected final static long ONE_SECOND = 1000;
    protected final static long ONE_MINUTE = ONE_SECOND * 60;
    protected final static long ONE_HOUR = ONE_MINUTE * 60;
    protected final static long ONE_DAY = ONE_HOUR * 24;
    /**
     * Months and years are fixed approximations here (30 and 360 days) used only to bucket spans
     * in getOptimalInterval; calcFinalTime uses real calendar arithmetic instead.
     */
    protected final static long ONE_MONTH = ONE_DAY * 30;
    protected final static long ONE_YEAR = ONE_DAY * 360;

    private int count;
    private int unit;
    /**
     * Calendar field and step size that together express one unit; an interval advances field by
     * multiplier * count.
     */
    private int field;
    private int multiplier;
    /**
     * Per-instance lenient calendar that every calcFinalTime call reuses, so its time is
     * overwritten on each call.
     */
    private Calendar calendar;

    /**
     * Only the unit is validated; zero and negative counts are accepted.
     */
    public TimeInterval(int count, int unit) {
        if (unit < MIN_UNIT || unit > MAX_UNIT) {
            throw new IllegalArgumentException("Unit " + unit + " out of range [" + MIN_UNIT + ", " + MAX_UNIT + "].");
        }
        this.unit = unit;
        this.count = count;
        init();
    }

    private void init() {
        multiplier = 1;

        if (this.unit == MILLISECONDS) {
            field = Calendar.MILLISECOND;
        } else if (this.unit == SECONDS) {
            field = Calendar.SECOND;
        } else if (this.unit == MINUTES) {
            field = Calendar.MINUTE;
        } else if (this.unit == HOURS) {
            field = Calendar.HOUR_OF_DAY;
        } else if (this.unit == DAYS) {
            field = Calendar.DAY_OF_YEAR;
        } else if (this.unit == WEEKS) {
            field = Calendar.WEEK_OF_YEAR;
        } else if (this.unit == THIRDS_OF_MONTHS) {
            field = Calendar.DAY_OF_YEAR;
            // A third of a month is taken as ten days, not as a share of the actual month length.
            multiplier = 10;
        } else if (this.unit == MONTHS) {
            field = Calendar.MONTH;
        } else if (this.unit == QUARTERS) {
            field = Calendar.MONTH;
            multiplier = 3;
        } else if (this.unit == HALF_YEARS) {
            field = Calendar.MONTH;
            multiplier = 6;
        } else {
            // Only YEARS can reach this branch, because the constructor already rejected units
            // outside 0 to 10.
            field = Calendar.YEAR;
        }

        calendar = Calendar.getInstance();
        calendar.setLenient(true);
        for (int i = 0; i < defaultUnitLabels.length; ++i) {
            this.setLabel(i, defaultUnitLabels[i]);
        }
    }

    public int getCount() {
        return count;
    }

    public int getUnit() {
        return unit;
    }

    /**
     * Replaces the label for this instance only; the map is keyed by unit, so a later call
     * overwrites an earlier one.
     */
    public synchronized void setLabel(int unit, String label) {
        if (unit < MIN_UNIT || unit > MAX_UNIT) {
            throw new IllegalArgumentException("Unit " + unit + " out of range [" + MIN_UNIT + ", " + MAX_UNIT + "].");
        }
        labels.put(new Integer(unit), label);
    }

    /**
     * Returns null for a unit outside 0 to 10, since such keys are never stored.
     */
    public synchronized String getLabel(int unit) {
        return (String) labels.get(new Integer(unit));
    }

    public int compareTo(Object timeInterval) throws ClassCastException {
        TimeInterval other = (TimeInterval) timeInterval;
        Date now = new Date();
        // Both ends are computed from the same instant, so intervals in different units such as 1
        // MONTHS and 30 DAYS can compare less, equal or greater depending on the current date.
        return this.calcFinalTime(now).compareTo(other.calcFinalTime(now));
    }

    /**
     * Returns initialTime moved by count * multiplier of the mapped field; for example, 2 QUARTERS
     * adds 6 months, and a negative count moves backwards.
     */
    public Date calcFinalTime(Date initialTime) {
        calendar.setTime(initialTime);
        calendar.add(field, multiplier * this.count);
        return calendar.getTime();
    }

    /**
     * Tests from the largest unit down, using integer division, so a span must exceed each
     * threshold by whole units. For 5 days (432,000,000 ms) the year and month quotients are 0 and
     * the day quotient 5 is above 4, giving 2 DAYS.
     */
    public static TimeInterval getOptimalInterval(long timeInterval) {
        // The sign is ignored. Math.abs(Long.MIN_VALUE) stays negative, so that one value passes
        // no test and ends at 1 MILLISECONDS.
        timeInterval = Math.abs(timeInterval);
        if (timeInterval / ONE_YEAR > 10) {
            return new TimeInterval(5, YEARS);
        } else if (timeInterval / ONE_YEAR > 2) {
            return new TimeInterval(1, YEARS);
        }

        if (timeInterval / ONE_MONTH > 6) {
            return new TimeInterval(1, HALF_YEARS);
        } else if (timeInterval / ONE_MONTH > 3) {
            return new TimeInterval(1, QUARTERS);
        } else if (timeInterval / ONE_MONTH > 1) {
            return new TimeInterval(1, MONTHS);
        }

        if (timeInterval / ONE_DAY > 15) {
            return new TimeInterval(1, WEEKS);
        } else if (timeInterval / ONE_DAY > 8) {
            return new TimeInterval(4, DAYS);
        } else if (timeInterval / ONE_DAY > 4) {
            return new TimeInterval(2, DAYS);
        } else if (timeInterval / ONE_DAY > 2) {
            return new TimeInterval(1, DAYS);
        }

        if (timeInterval / ONE_HOUR > 12) {
            return new TimeInterval(12, HOURS);
        } else if (timeInterval / ONE_HOUR > 6) {
            return new TimeInterval(6, HOURS);
        } else if (timeInterval / ONE_HOUR > 3) {
            return new TimeInterval(2, HOURS);
        } else if (timeInterval / ONE_HOUR > 2) {
            return new TimeInterval(1, HOURS);
        }

        if (timeInterval / ONE_MINUTE > 30) {
            return new TimeInterval(10, MINUTES);
        } else if (timeInterval / ONE_MINUTE > 10) {
            return new TimeInterval(5, MINUTES);
        } else if (timeInterval / ONE_MINUTE > 2) {
            return new TimeInterval(1, MINUTES);
        }

        if (timeInterval / ONE_SECOND > 30) {
            return new TimeInterval(5, SECONDS);
        } else if (timeInterval / ONE_SECOND > 2) {
            return new TimeInterval(1, SECONDS);
        }

        if (timeInterval > 200) {
            return new TimeInterval(100, MILLISECONDS);
        } else if (timeInterval > 20) {
            return new TimeInterval(10, MILLISECONDS);
        }
        // Spans of 20 ms or less, including zero, use a 1 ms step.
        return new TimeInterval(1, MILLISECONDS);
    }

    /**
     * Counts above 2 shrink within the same unit; counts of 2 or less move to the next smaller
     * unit with a fixed count. For example, 12 HOURS gives 5 HOURS, then 1 HOURS, then 20 MINUTES.
     */
    public static TimeInterval getLowerScaleInterval(TimeInterval interval) {
        if (interval == null) {
            throw new IllegalArgumentException("Interval is null.");
        }
        int count = interval.getCount();
        int unit = interval.getUnit();
        int newCount = 1;
        int newUnit = unit;

        // For example, a count of 1000 becomes 10 and a count of 150 becomes 50.
        if (count > 500) {
            newCount = count / 100;
        } else if (count > 100) {
            newCount = 50;
        } else if (count > 50) {
            newCount = 10;
        } else if (count > 10) {
            newCount = 5;
        } else if (count > 2) {
            newCount = 1;
        } else if (unit == YEARS) {
            newUnit = HALF_YEARS;
        } else if (unit == HALF_YEARS) {
            newUnit = QUARTERS;
        } else if (unit == QUARTERS) {
            newUnit = MONTHS;
        } else if (unit == MONTHS) {
            newUnit = WEEKS;
        } else if (unit == WEEKS) {
            newUnit = DAYS;
        } else if (unit == DAYS) {
            newCount = 4;
            newUnit = HOURS;
        } else if (unit == HOURS) {
            newCount = 20;
            newUnit = MINUTES;
        } else if (unit == MINUTES) {
            newCount = 10;
            newUnit = SECONDS;
        } else if (unit == SECONDS) {
            newCount = 200;
            newUnit = MILLISECONDS;
        }
        return new TimeInterval(newCount, newUnit);
    }

    /**
     * Equality follows compareTo, so intervals in different units can be equal, and the result may
     * change as the current date moves.
     */
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (!(obj instanceof TimeInterval)) {
            return false;
        } else if (this.compareTo(obj) == 0) {
            return true;
        }
        return false;
    }

    public int hashCode() {
        // Equality depends on the current time and crosses units (1 MONTHS may equal 30 or 31
        // DAYS), so no field-based hash can stay consistent with equals.
        return 0;
    }

    /**
     * Uses this instance's label for its unit, which setLabel may have replaced.
     */
    public String toString() {
        return this.count + " " + getLabel(this.unit);
    }

}
