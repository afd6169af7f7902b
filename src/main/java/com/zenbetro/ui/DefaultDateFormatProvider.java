package com.zenbetro.ui;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

/**
 * Gives a date format showing the calendar fields around the unit of a time interval. The fields
 * are, from fine to coarse: millisecond, second, minute, hour, day, month, year; an interval unit
 * stands at its field (weeks and thirds of months at the day, quarters and half years at the
 * month). The format shows the fields from the unit's field moved by the lower shift to the unit's
 * field moved by the upper shift. For example (-2, 4) at DAYS gives "dd.MM.yyyy HH:mm", and
 * (0, 0, true) at MONTHS gives "MMM".
 */
public class DefaultDateFormatProvider implements DateFormatProvider {
    private static final int MILLISECOND = 0;
    private static final int MINUTE = 2;
    private static final int HOUR = 3;
    private static final int DAY = 4;
    private static final int MONTH = 5;
    private static final int YEAR = 6;

    private int lowerShift;
    private int upperShift;
    private boolean compact;

    /**
     * Shows the fields from the interval's unit up to the year.
     */
    public DefaultDateFormatProvider() {
        this(0, YEAR, false);
    }

    public DefaultDateFormatProvider(int lowerShift, int upperShift) {
        this(lowerShift, upperShift, false);
    }

    /**
     * @param compact true to show days without a leading zero, months by their short name and
     *                years with two digits, for narrow labels.
     */
    public DefaultDateFormatProvider(int lowerShift, int upperShift, boolean compact) {
        this.lowerShift = lowerShift;
        this.upperShift = upperShift;
        this.compact = compact;
    }

    public DateFormat getDateFormat(TimeInterval interval) {
        int field = toField(interval.getUnit());
        int from = Math.max(MILLISECOND, Math.min(YEAR, field + lowerShift));
        int to = Math.max(from, Math.min(YEAR, field + upperShift));
        // Hours alone would read as a bare number, so they always come with minutes.
        if (from == HOUR) {
            from = MINUTE;
        }

        String separator = compact ? " " : ".";
        String date = "";
        if (from <= DAY && to >= DAY) {
            date = compact ? "d" : "dd";
        }
        if (from <= MONTH && to >= MONTH) {
            date += (date.length() > 0 ? separator : "") + (compact ? "MMM" : "MM");
        }
        if (to == YEAR) {
            date += (date.length() > 0 ? separator : "") + (compact ? "yy" : "yyyy");
        }
        String time = "";
        String[] timeFields = {"SSS", "ss", "mm", "HH"};
        for (int i = Math.min(to, HOUR); i >= from; i--) {
            time += (time.length() == 0 ? "" : (i == MILLISECOND ? "." : ":")) + timeFields[i];
        }
        return new SimpleDateFormat(date + (date.length() > 0 && time.length() > 0 ? " " : "") + time);
    }

    private static int toField(int unit) {
        if (unit <= TimeInterval.HOURS) {
            return unit;
        } else if (unit <= TimeInterval.THIRDS_OF_MONTHS) {
            return DAY;
        } else if (unit <= TimeInterval.HALF_YEARS) {
            return MONTH;
        }
        return YEAR;
    }
}
