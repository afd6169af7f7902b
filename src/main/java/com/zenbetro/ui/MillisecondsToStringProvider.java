package com.zenbetro.ui;

import java.util.HashMap;

/**
 * Formats period of time - specifies by milliseconds - as a textual string.
 * You are free to set the labels, which are used to compose the period's string representation.
 */
public class MillisecondsToStringProvider implements ToStringProvider {

    /** Label key for days. */
    public static final String DAYS_LABEL_KEY = "days";

    /** Label key for hours. */
    public static final String HOURS_LABEL_KEY = "hours";

    /** Label key for minutes. */
    public static final String MINUTES_LABEL_KEY = "minutes";

    /** Label key for seconds. */
    public static final String SECONDS_LABEL_KEY = "seconds";

    /** Label key for milliseconds. */
    public static final String MILLIS_LABEL_KEY = "millis";

    /** Label key for calendar. */
    public static final String CALENDAR_LABEL_KEY = "cal";

    /** Label key for working time. */
    public static final String WORKING_LABEL_KEY = "work";

    /** Don't display anything. */
    public static final int NONE_PRECISION = 0;

    /** Display days. */
    public static final int DAYS_PRECISION = 1;

    /** Display hours. */
    public static final int HOURS_PRECISION = 2;

    /** Display minutes. */
    public static final int MINUTES_PRECISION = 4;

    /** Display seconds. */
    public static final int SECONDS_PRECISION = 8;

    /** Display milliseconds. */
    public static final int MILLIS_PRECISION = 16;

    /** Display everything. */
    public static final int ALL = DAYS_PRECISION | HOURS_PRECISION | MINUTES_PRECISION |
                                  SECONDS_PRECISION | MILLIS_PRECISION;

    /**
     * One day is 86,400,000 milliseconds.
     */
    protected static final long SECOND = 1000;
    protected static final long MINUTE = SECOND * 60;
    protected static final long HOUR = MINUTE * 60;
    protected static final long DAY = HOUR * 24;

    private int precision;
    private boolean showZeroFields;
    private boolean hideRezultWhenOutOfRange;
    private int defaultPrecision;
    /**
     * Only days, hours, minutes, seconds and millis get default labels. "cal" and "work" are
     * empty until they are set.
     */
    private HashMap labels = new HashMap();


    /**
     * Constructs a converter, which displays milliseconds in all possible forms (days, hours, minutes, seconds, milleseconds).
     * By default the fields that are not need, will be not shown
     */
    public MillisecondsToStringProvider() {
        this(ALL, false, ALL, false);
    }


    /**
     * Constructs a converter
     * @param precision Precision number
     */
    public MillisecondsToStringProvider(int precision) {
        this(precision, false, ALL, false);
    }


    /**
     * Constructs a converter
     * @param precision Precision number
     * @param showZeroFields boolean to show zero fields
     */
    public MillisecondsToStringProvider(int precision, boolean showZeroFields) {
        this(precision, showZeroFields, ALL, false);
    }


    /**
     * Constructs a converter
     * @param precision Precision number
     * @param showZeroFields Boolean to show zero fields
     * @param defaultPrecision Default precision number
     */
    public MillisecondsToStringProvider(int precision, boolean showZeroFields, int defaultPrecision) {
        this(precision, showZeroFields, defaultPrecision, false);
    }


    /**
     * Constructs a converter
     * @param precision Precision number
     * @param showZeroFields Boolean to show zero fields
     * @param defaultPrecision Default precision number
     * @param hideRezultWhenOutOfRange Boolean to hide result when out of range
     */
    public MillisecondsToStringProvider(int precision, boolean showZeroFields, int defaultPrecision, boolean hideRezultWhenOutOfRange) {
        this.precision = precision;
        this.showZeroFields = showZeroFields;
        this.defaultPrecision = defaultPrecision;
        this.hideRezultWhenOutOfRange = hideRezultWhenOutOfRange;

        setLabel(DAYS_LABEL_KEY, "d");
        setLabel(HOURS_LABEL_KEY, "h");
        setLabel(MINUTES_LABEL_KEY, "m");
        setLabel(SECONDS_LABEL_KEY, "s");
        setLabel(MILLIS_LABEL_KEY, "ms");
        setLabel(CALENDAR_LABEL_KEY, null);
        setLabel(WORKING_LABEL_KEY, null);
    }


    /**
     * Returns the time-unit's label
     * @param key Key for the label that is the time-unit's label
     */
    synchronized public String getLabel(String key) {
        return (String) labels.get(key);
    }


    /**
     * Sets the time-unit's label
     * @param key Key for the label that is the time-unit's label
     * @param value Value for the label that is the time-unit's label
     */
    synchronized public void setLabel(String key, String value) {
        // A null label is stored as an empty string, so it never prints as "null" in the output.
        if (value == null) {
            value = "";
        }
        labels.put(key, value);
    }


    /**
     * Converts an Long object containing the milliseconds value, into a readable string
     * @param target Long object containing the milliseconds
     * @return String representing the milliseconds
     */
    public String toString(Object target) {
        // Only Long values are formatted. Any other type, including Integer, returns null.
        if (!(target instanceof Long)) {
            return null;
        }

        long time = ((Long) target).longValue();

        String text = getText(time);

        // When the precision shows nothing for a nonzero time, the text is built once more with
        // defaultPrecision. With DAYS_PRECISION only, 5000 ms gives an empty string, and the retry
        // with ALL gives "5s" plus the calendar label.
        if ((time != 0) && (text.length() == 0) && !hideRezultWhenOutOfRange) {
            int oldPrecision = precision;
            // The precision field is swapped for the retry and restored right after.
            precision = defaultPrecision;
            text = getText(time);
            precision = oldPrecision;
        }

        if (text.length() == 0) {
            // An empty result, including a zero time, becomes a fixed placeholder.
            text = " 0      ";
        }

        return text;
    }


    protected String getText(long t) {
        // The sign only picks the suffix. Positive times get the calendar label, negative times
        // the working label, and zero gets neither.
        long time = Math.abs(t);
        long days = 0;
        long hours = 0;
        long minutes = 0;
        long seconds = 0;
        long milliseconds = 0;

        long remainder = time;

        // A unit whose flag is off is not split out, and its amount folds into the next enabled
        // smaller unit. With HOURS and MINUTES only, 129,600,000 ms gives "36h".
        if ((precision & DAYS_PRECISION) == DAYS_PRECISION) {
            days = remainder / DAY;
            remainder %= DAY;
        }

        // Each nested check stops dividing once nothing is left.
        if (remainder > 0) {
            if ((precision & HOURS_PRECISION) == HOURS_PRECISION) {
                hours = remainder / HOUR;
                remainder %= HOUR;
            }

            if (remainder > 0) {
                if ((precision & MINUTES_PRECISION) == MINUTES_PRECISION) {
                    minutes = remainder / MINUTE;
                    remainder %= MINUTE;
                }

                if (remainder > 0) {
                    if ((precision & SECONDS_PRECISION) == SECONDS_PRECISION) {
                        seconds = remainder / SECOND;
                        remainder %= SECOND;
                    }

                    if (remainder > 0) {
                        // Milliseconds take everything that remains. With SECONDS off and MINUTES
                        // and MILLIS on, 61,500 ms gives "1m 1500ms".
                        milliseconds = remainder;
                    }
                }
            }
        }

        String text = "";

        if (((precision & DAYS_PRECISION) == DAYS_PRECISION) &&
            ((days > 0) || showZeroFields)) {
            text += (days + getLabel(DAYS_LABEL_KEY) + " ");
        }

        if (((precision & HOURS_PRECISION) == HOURS_PRECISION) &&
            ((hours > 0) || showZeroFields)) {
            text += (hours + getLabel(HOURS_LABEL_KEY) + " ");
        }

        if (((precision & MINUTES_PRECISION) == MINUTES_PRECISION) &&
            ((minutes > 0) || showZeroFields)) {
            text += (minutes + getLabel(MINUTES_LABEL_KEY) + " ");
        }

        if (((precision & SECONDS_PRECISION) == SECONDS_PRECISION) &&
            ((seconds > 0) || showZeroFields)) {
            text += (seconds + getLabel(SECONDS_LABEL_KEY) + " ");
        }

        if (((precision & MILLIS_PRECISION) == MILLIS_PRECISION) &&
            ((milliseconds > 0) || showZeroFields)) {
            // The milliseconds field has no trailing space, unlike the other fields.
            text += (milliseconds + getLabel(MILLIS_LABEL_KEY));
        }

        if (text.length()>0) {
            if (t > 0) {
                text += ("  " + getLabel(CALENDAR_LABEL_KEY));
            }

            if (t < 0) {
                text += ("  " + getLabel(WORKING_LABEL_KEY));
            }
        }

        return text;
    }


    public static int getOptimalPrecision(TimeInterval typicalInterval) {
        int precision;

        // Unit codes 5 to 10 show days only, 4 adds hours, 3 adds minutes, and 2 adds seconds. Any
        // other code shows everything.
        if ((typicalInterval.getUnit() == TimeInterval.YEARS) ||
           (typicalInterval.getUnit() == TimeInterval.HALF_YEARS)  ||
           (typicalInterval.getUnit() == TimeInterval.QUARTERS) ||
           (typicalInterval.getUnit() == TimeInterval.MONTHS) ||
           (typicalInterval.getUnit() == TimeInterval.THIRDS_OF_MONTHS) ||
           (typicalInterval.getUnit() == TimeInterval.WEEKS)) {

            precision = DAYS_PRECISION;
        }
        else if (typicalInterval.getUnit() == TimeInterval.DAYS) {
            precision = DAYS_PRECISION | HOURS_PRECISION;
        }
        else {
            if (typicalInterval.getUnit() == TimeInterval.HOURS)
                precision = DAYS_PRECISION | HOURS_PRECISION | MINUTES_PRECISION;
            else if (typicalInterval.getUnit() == TimeInterval.MINUTES)
                precision = DAYS_PRECISION | HOURS_PRECISION | MINUTES_PRECISION | SECONDS_PRECISION;
            else
                precision = ALL;
        }

        return precision;
    }

}
