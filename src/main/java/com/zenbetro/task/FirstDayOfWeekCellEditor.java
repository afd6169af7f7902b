package com.zenbetro.task;

import com.zenbetro.ui.DefaultValueProvider;
import com.zenbetro.ui.GenericCellEditor;
import com.zenbetro.ui.ToStringProvider;
import com.zenbetro.ui.ValueHolder;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
* Define the first week day of a week (starting with sunday or monday).
*/
public class FirstDayOfWeekCellEditor extends GenericCellEditor {

  /** User property key. */
  public static final String PROPERTY_KEY = "com.zenbetro.business.FirstDayOfWeekCellEditor.firstDayOfWeek";
  
  /** Calendar used to compute the week day. */
  protected static final Calendar CALENDAR = Calendar.getInstance();
  
  /** Format used to format the week day name. */
  protected static final DateFormat DAY_NAME_FORMAT = new SimpleDateFormat("EEEE");
  
  static {
    // Lenient mode rolls out-of-range field values over instead of throwing when getTime
    // recomputes the date.
    CALENDAR.setLenient(true);
  }
  
  /** String provider for day name. */
  public static ToStringProvider FIRST_DAY_NAME_PROVIDER = new ToStringProvider() {
    public String toString(Object value) {
      if( value instanceof Integer) {
        // Only the weekday name of the resulting date is used, so the calendar's current week does
        // not matter. CALENDAR and DAY_NAME_FORMAT are statics shared by every call; the name
        // follows the default locale.
        int day = ((Integer) value).intValue();
        
        /* Set week day and retrieve day name. */
        CALENDAR.set(Calendar.DAY_OF_WEEK, day);
        
        Date date = CALENDAR.getTime();
        
        return DAY_NAME_FORMAT.format(date);
      }
      else
        return "?";
    }
  };
  
  /** Sunday value holder. */
  public static final ValueHolder SUNDAY_VALUE = new ValueHolder((new Integer(Calendar.SUNDAY)), FIRST_DAY_NAME_PROVIDER);
  
  /** The monday value holder. */
  public static final ValueHolder MONDAY_VALUE = new ValueHolder((new Integer(Calendar.MONDAY)), FIRST_DAY_NAME_PROVIDER);
  
  /** Day values. */
  protected static Object[] VALUES = new Object[]{ SUNDAY_VALUE, MONDAY_VALUE};
 
  /** Value provider. */
  protected static DefaultValueProvider VALUE_PROVIDER = new DefaultValueProvider() {
    public Object[] getDefaultValues(Object object) {
      return VALUES;
    }
  };
 
  
  /** Create an editor for the first day of week property. */
  public FirstDayOfWeekCellEditor() {
    super(PROPERTY_KEY, null, VALUE_PROVIDER);
  }

  /** 
  * @return the value contained in the editor, mandatory as ValueHolder. 
  */
  @Override
  public Object getCellEditorValue() {
    Object obj = super.getCellEditorValue();
    
    if( !(obj instanceof ValueHolder) ){
      /** convert object into value holder. */
      if( obj != null ){
        // Text is matched case-insensitively against MONDAY_VALUE's own text; anything else,
        // including null, falls back to SUNDAY_VALUE.
        String text = obj.toString().toLowerCase();
        
        if( MONDAY_VALUE.toString().toLowerCase().equals(text) )
          return MONDAY_VALUE;
      }
      
      /** return default. */
      return SUNDAY_VALUE;
    }
    else
      return obj;
  }
}
