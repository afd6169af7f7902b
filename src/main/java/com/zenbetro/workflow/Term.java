package com.zenbetro.workflow;

import com.zenbetro.util.TimeUnit;
import com.zenbetro.util.TimeUnitImplementation;
import com.zenbetro.workflow.designer.DesignerFactory;

/**
 * the Class Term describes a workflow term as some units (it has a long type) 
 * with specification of the unit type and of the calendar type
 * (0 ~ calendar time, 1 ~ working time)
 */
public class Term implements Comparable {
    public static final int CALENDAR = 0;
    public static final int WORKING = 1;
    
    /**
     * Unit sizes in minutes: hour 60, day 24*60 = 1440, week 7*1440 = 10080, month 30*1440 =
     * 43200.
     */
    private static final int min = 1;
    private static final int hour = 60;
    private static final int day = 1440;
    private static final int week = 10080;
    private static final int month = 43200;

    private static final char minC = '\''; // Attention - char here, not String
    private static final char hourC = 'h'; // Attention - char here, not String
    private static final char dayC = 'd'; // Attention - char here, not String
    private static final char weekC = 'w'; // Attention - char here, not String
    private static final char monthC = 'm'; // Attention - char here, not String

    /**
     * Order matches the getScaleType indexes 0..4 and localRes. The index returned by getScaleType
     * selects the char from here.
     */
    public static final char[] univChars = {minC, hourC, dayC, weekC, monthC};

    private static final String[] localRes = { "Term_Minute", "Term_Hour", 
        "Term_Day", "Term_Week", "Term_Month" };
    
    private static final String[] calenRes = { "Term_Type_Calendar", 
        "Term_Type_Working" };
    
    public static final String[] localChars = {
        DesignerFactory.messages.getString( localRes[0]),
        DesignerFactory.messages.getString( localRes[1]),
        DesignerFactory.messages.getString( localRes[2]),
        DesignerFactory.messages.getString( localRes[3]),
        DesignerFactory.messages.getString( localRes[4])
        };

    /**
     * Uses the plural resource keys, formed by adding the "s" suffix.
     */
    public static final String[] calendarTypeChars = {
        DesignerFactory.messages.getString( calenRes[0] + "s"),
        DesignerFactory.messages.getString( calenRes[1] + "s")
        };
    
    private long term; // the number of this type units

    /** 
     * time_scale - size of one unit in minutes
     */    
    
    private int time_scale;

    /** 
     * calendarType - type of Term: Calendar or Working
     */    
    
    private int calendarType;
    private static final char calendarC = 'c';
    private static final char workingC = 'w';

    /**
     * Indexed by isCalendarTime(): 0 gives 'c', 1 gives 'w'. 'w' is also the week unit, so only
     * its position in the stored string tells the two apart.
     */
    public static final char[] univCalen = {calendarC, workingC};
    
    /** 
     * type - type of units in string format
     */    
    
    private char type;
    
    /** 
     * defaultTerm - default Term if not set
     */    
    
    private long defTerm;

    /**
     * Creates a new instance of Term
     * @param term
     */
    
    public Term( String term, long defaultTerm) {
        // The default must be set before parsing, because a failed parse copies it into term. The
        // calendar type starts as WORKING.
        setDefaultTerm( defaultTerm);
        setCalendarTime( WORKING);
        parseValueScaleString(term);
    }

    public Term() {
        // A null string leaves term at -1 with an hour scale. toString and toStoreString then
        // return "", and get() returns -1.
        this( null, -1);
    }
    
    public Term( String term) {
        this( term, -1);
    }
    
    /**
     * The copy constructor.
     * @param src the source for copying of parameters
     */
    
    public Term( Term src) {
        time_scale = src.time_scale;
        term = src.term;
        type = src.type;
        setDefaultTerm( src.defTerm);
        setCalendarTime( src.isCalendarTime());
    }

    /**
     * Set default Term if parses error.
     * @param defaultTerm long with default Term in milliseconds.
     */
    
    public void setDefaultTerm( long defaultTerm) {
        defTerm = defaultTerm;
    }

    /**
     * Parse Term string.
     * @param univTermStr the string should be in UNIVERSAL format (with last char width type)
     * @return true if successful parse
     */
    
    public boolean parseValueScaleString( String univTermStr) {
        // Empty input or a number that fails to parse yields the default term converted from
        // milliseconds; a negative default gives term = defTerm and keeps the scale (hour for empty
        // input). An unknown unit char changes nothing at all.
        if (univTermStr == null || univTermStr.trim().length() == 0 ) {
            time_scale = hour;
            set( defTerm);
            return false;
        }
        univTermStr = univTermStr.trim();
        int len = univTermStr.length();
        // The last char is the unit and is case-insensitive. Example: "3D" gives term 3,
        // time_scale 1440, type 'd'. "d" alone has no number and falls back to the default.
        char typChar = univTermStr.substring( len - 1).toLowerCase().charAt( 0);
        String aterm = univTermStr.substring( 0, len - 1).trim();            
        long candidate = 0;
        boolean valid = true;
        try {
            candidate = Long.parseLong( aterm);
        } catch (Exception ex) {
            set( defTerm);
            return false;
        }
        if (typChar == minC) {
            time_scale = min;
        } else if (typChar == hourC) {
            time_scale = hour;
        } else if (typChar == dayC) {
            time_scale = day;
        } else if (typChar == weekC) {
            time_scale = week;
        } else if (typChar == monthC) {
            time_scale = month;
        } else {
            valid = false;
        }
        if (valid) {
            this.term = candidate;
            type = typChar;
        }
        return valid;
    }
    
    /**
     * Get string value of Term to show in the GUI
     * @return string value
     */
    
    public String toString() {
        String r = "";
        if (getTerm() >= 0) {
            // A term of 1 uses the singular resource key; any other value adds "s" for the plural.
            String suffix = getTerm() == 1 ? "" : "s";
            r = Long.toString( getTerm());
            // calendar/working type is shown only for days and hours
            if (getScaleType() == 2 || getScaleType() == 1)
                r += " " + DesignerFactory.messages.getString( calenRes[ isCalendarTime()] + suffix);
            r += " " + DesignerFactory.messages.getString( localRes[ getScaleType()] + suffix);
        }
        return r;
    }
 
    public String toShortString() {
        String r = "";
        if (getTerm() >= 0) {
            String suffix = getTerm() == 1 ? "" : "s";
            r = Long.toString( getTerm()) + " " + 
                    DesignerFactory.messages.getString( localRes[ getScaleType()] + suffix);
        }
        return r;
    }

    /**
     * Get string value of Term to store into DB.
     * @return string value or empty string if parameter absent
     */
    
    public String toStoreString() {
        // Example: 3 working days gives "3 d w". A negative term gives "".
        String r = "";
        if (getTerm() >= 0)
            r = Long.toString( getTerm()) + " " + univChars[ getScaleType()] + " " + 
                univCalen[ isCalendarTime()];
        return r;
    }

    /**
     * create Term from string, store in DB (universal format)
     * @param storeStr the string should be in UNIVERSAL FORMAT and store into the DB
     * @return the parsed Term; on unknown unit type the type is hour 
     */
    
    public static Term fromStoreString(String storeStr) {
        Term term = new Term();

        if (storeStr == null || storeStr.length() == 0 ) {
            return term;
        }
        storeStr = storeStr.trim();
        
        int len = storeStr.length();
        // The calendar char is taken from the end first, then the unit char from the end of what
        // remains. Example: "3 d w" gives WORKING, then 'd', then 3.
        char calChar = storeStr.substring( len - 1).toLowerCase().charAt( 0);
        storeStr = storeStr.substring( 0, len - 1).trim();            
        
        len = storeStr.length();
        char typChar = storeStr.substring( len - 1).toLowerCase().charAt( 0);
        String aterm = storeStr.substring( 0, len - 1).trim();            
        long candidate = 0;
        boolean valid = true;
        try {
            candidate = Long.parseLong( aterm);
            term.term = candidate;
        } catch (Exception ex) {
            // If the number does not parse, the Term from new Term() is returned: term -1, hour
            // scale, WORKING.
            return term;
        }
        if (typChar == minC) {
            term.time_scale = min;
        } else if (typChar == hourC) {
            term.time_scale = hour;
        } else if (typChar == dayC) {
            term.time_scale = day;
        } else if (typChar == weekC) {
            term.time_scale = week;
        } else if (typChar == monthC) {
            term.time_scale = month;
        } else {
            // An unknown unit falls back to hours, and an unknown calendar char falls back to
            // CALENDAR.
            term.time_scale = hour;
        }
        term.type = univChars[ term.getScaleType()];

        if (calChar == calendarC) {
            term.calendarType = CALENDAR;
        } else if (calChar == workingC) {
            term.calendarType = WORKING;
        } else {
            term.calendarType = CALENDAR;
        }
        
        return term;
    }
    
    public boolean equals( Object src) {
        if (src == this)
            return true;
        if (!(src instanceof Term))
            return false;
        Term s = (Term) src;
        // time_scale is not compared, and type is. So "60'" and "1h" are not equal, although
        // compareTo returns 0 for them.
        return term == s.term && 
            type == s.type && calendarType == s.calendarType;
    }

    public int hashCode() {
        return ((int) (term ^ (term >>> 32)) * 31 + type) * 31 + calendarType;
    }

    /**
     * set Term by long value in milliseconds
     * @param time Term in milliseconds
     */
    
    public void set( long time){
        // A negative time sets term to defTerm and leaves the scale and type as they were.
        if ( time < 0) {
            term = defTerm;
            return;
        }
        // The remainder below one minute is dropped. The largest unit that divides evenly wins.
        // Example: 172,800,000 ms is 2880 min, which is not a multiple of 43200 or 10080, so the
        // result is 2 d. Zero gives 0 months.
        long t = time / (60 * 1000); // minutes
        if (t % month == 0) {
            term = t / month;
            time_scale = month;
            type = monthC;
        } else if (t % week == 0) {
            term = t / week;
            time_scale = week;
            type = weekC;
        } else if (t % day == 0) {
            term = t / day;
            time_scale = day;
            type = dayC;
        } else if (t % hour == 0) {
            term = t / hour;
            time_scale = hour;
            type = hourC;
        } else {
            term = t / min;
            time_scale = min;
            type = minC;
        }
    }
 
    /**
     * get Term in milliseconds
     * @return long Term 
     */
    
    public long get() {
        // Example: 3 h is 3 * 60 * 60 * 1000 = 10,800,000 ms. A negative term returns defTerm
        // unchanged.
        if ( term >= 0 )
            return    term * time_scale * 60 * 1000;
        else
            return defTerm;
    }
    
    public TimeUnit storeAsTimeUnit() {
        TimeUnit res = new TimeUnitImplementation();
        res.setTimeUnits( term);
        
        switch (time_scale) {
            case min:
                res.setTimeUnitType( TimeUnitImplementation.MINUTE);
                break;
            case hour:
                res.setTimeUnitType( TimeUnitImplementation.HOUR);
                break;
            case day:
                res.setTimeUnitType( TimeUnitImplementation.DAY);
                break;
            case week:
                res.setTimeUnitType( TimeUnitImplementation.WEEK);
                break;
            case month:
                res.setTimeUnitType( TimeUnitImplementation.MONTH);
                break;
            // An unknown scale is stored as zero units of the minute code.
            default:
                res.setTimeUnits( 0);
                res.setTimeUnitType( TimeUnitImplementation.MINUTE);
                break;
        }
            
        int calendar = isCalendarTime();
        if (calendar == CALENDAR ) {
            res.setCalendar(true);
        } else {
            res.setCalendar( false);
        }
        return res;
    }

    public void loadFromTimeUnit( TimeUnit src) {
        if (src == null)        
            return;
        // A type code that is not listed leaves term and scale unchanged, but the calendar flag is
        // still applied.
        if (src.getTimeUnitType() == TimeUnitImplementation.MINUTE) {
            time_scale = min;
            term = src.getTimeUnits();
        } else if (src.getTimeUnitType() == TimeUnitImplementation.HOUR) {
                time_scale = hour;
                term = src.getTimeUnits();
        } else if (src.getTimeUnitType() == TimeUnitImplementation.DAY) {
                time_scale = day;
                term = src.getTimeUnits();
        } else if (src.getTimeUnitType() == TimeUnitImplementation.WEEK) {
                time_scale = week;
                term = src.getTimeUnits();
        } else if (src.getTimeUnitType() == TimeUnitImplementation.MONTH) {
                time_scale = month;
                term = src.getTimeUnits();
        } else if (src.getTimeUnitType() == TimeUnitImplementation.YEAR) {
                // stored in months
                time_scale = month;
                // Units of this code are multiplied by 12 and kept as months. Example: 2 becomes
                // 24 months.
                term = 12*src.getTimeUnits();
        }
        type = univChars[ getScaleType()];
        int calType = src.isCalendar() ? CALENDAR : WORKING;
        setCalendarTime( calType);
    }

    /**
     * get the term in time_scale units
     * @return long value of units
     */
    
    public long getTerm() {
        return term;
    }
    
    /**
     * set the term in time_scale units
     * @param term long value of units
     */
    
    public void setTerm( long term) {
        this.term = term;
    }
    
    /**
     * the function returns an integer value of scale.
     * @return int value of scale: 0 minute, 1 hour, 2 day, 3 week, 4 month
     */

    public int getScaleType() {
        // A scale that is not one of the five units reports 0, the minute index.
        int result = 0;
        switch (time_scale) {
            case min:    result = 0;
                break;
            case hour:    result = 1;
                break;
            case day:    result = 2;
                break;
            case week:    result = 3;
                break;
            case month:    result = 4;
                break;
        }
        return result;
    }
    
    /**
     * the function returns an integer value whether this time units tied to calendar time.
     * @return int value of calendar type. 0 means calendar. 1 means working
     */

    public int isCalendarTime() {
        // Used as an index into calenRes and univCalen, so only 0 and 1 are valid values.
        return calendarType;
    }
    
    /**
     * the function sets whether this time units tied to calendar time.
     * @param calendarType 0 means calendar. 1 means working
     */

    public void setCalendarTime( int calendarType) {
        this.calendarType = calendarType;
    }
    
    public int compareTo( Object obj) {
        // Ordered by the millisecond value from get(). A non-Term argument compares as 0.
        if (obj instanceof Term) {
            Term t = (Term) obj;
            if (t.get() == this.get())
                return 0;
            else if (t.get() < this.get())
                return 1;
            else if (t.get() > this.get())
                return -1;
        }
        return 0;
    }

}
