package com.zenbetro.ui;

import java.text.DateFormat;

/**
 * Gives the date format to show dates at the scale of a time interval.
 */
public interface DateFormatProvider {
    DateFormat getDateFormat(TimeInterval interval);
}
