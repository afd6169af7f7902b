package com.zenbetro.ui;

import java.util.Date;

/**
 * Shows dates with the format a date format provider gives for a time interval. Other objects are
 * left to the next provider (null).
 */
public class DateToStringProvider implements ToStringProvider {
    private DateFormatProvider dateFormatProvider;
    private TimeInterval interval;

    public DateToStringProvider(DateFormatProvider dateFormatProvider, TimeInterval interval) {
        this.dateFormatProvider = dateFormatProvider;
        this.interval = interval;
    }

    public String toString(Object object) {
        if (object instanceof Date) {
            return dateFormatProvider.getDateFormat(interval).format((Date) object);
        }
        return null;
    }
}
