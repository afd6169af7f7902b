package com.zenbetro.ui;

import java.text.DateFormat;

/**
 * Gives the first date format its providers give for an interval, as ToStringManager does for
 * strings; when none gives one, the default provider's.
 */
public class DateFormatManager implements DateFormatProvider {
    private static final DateFormatProvider DEFAULT_PROVIDER = new DefaultDateFormatProvider();

    private DateFormatProvider[] providers;

    public DateFormatManager() {
        this(new DateFormatProvider[0]);
    }

    public DateFormatManager(DateFormatProvider[] providers) {
        if (providers == null) {
            throw new IllegalArgumentException("Providers array is null.");
        }
        this.providers = providers;
    }

    public DateFormat getDateFormat(TimeInterval interval) {
        for (int i = 0; i < providers.length; i++) {
            DateFormat format = providers[i].getDateFormat(interval);
            if (format != null) {
                return format;
            }
        }
        return DEFAULT_PROVIDER.getDateFormat(interval);
    }
}
