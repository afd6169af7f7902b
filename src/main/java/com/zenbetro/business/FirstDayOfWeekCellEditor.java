/*
 * Cell editor for choosing the first day of the week, offering only Sunday and Monday. Each choice
 * is a ValueHolder whose text comes from the shared provider, which names a weekday in the default
 * locale. getCellEditorValue maps whatever the editor returns back to one of the two holders.
 */
package com.zenbetro.business;

import com.zenbetro.ui.DefaultValueProvider;
import com.zenbetro.ui.GenericCellEditor;
import com.zenbetro.ui.ToStringProvider;
import com.zenbetro.ui.ValueHolder;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class FirstDayOfWeekCellEditor extends GenericCellEditor {
    
    public static final String FIRST_DAY_OF_WEEK = "com.zenbetro.business.FirstDayOfWeekCellEditor.firstDayOfWeek";
    
    protected final static Calendar calendar ;
    protected final static DateFormat dateFormat;
    
    static {
        calendar = Calendar.getInstance();
        calendar.setLenient(true);
        dateFormat = new SimpleDateFormat("EEEE");
    }
    
    public static ToStringProvider TO_STRING_PROVIDER = new ToStringProvider() {
        public String toString(Object target) {
            if (target instanceof Integer) {
                int i = ((Integer) target).intValue();
                // Setting DAY_OF_WEEK on the shared calendar and reading its time gives a date
                // with that weekday, which "EEEE" formats as the full day name, e.g.
                // Calendar.MONDAY (2) gives "Monday" in an English locale.
                calendar.set(Calendar.DAY_OF_WEEK, i);
                Date date = calendar.getTime();
                return dateFormat.format(date);
            }
            // Any value that is not an Integer shows as "?".
            return "?";
        }
    };

    public static final ValueHolder SUNDAY = new ValueHolder(new Integer(Calendar.SUNDAY),TO_STRING_PROVIDER);
    public static final ValueHolder MONDAY = new ValueHolder(new Integer(Calendar.MONDAY),TO_STRING_PROVIDER);
    
    protected static Object[] defaultValues = new Object[]{SUNDAY,MONDAY};
    
    protected static DefaultValueProvider defaultValueProvider = new DefaultValueProvider() {
        // The target is ignored; every call returns the same shared array.
        public Object[] getDefaultValues(Object target) {
                return defaultValues;
        }
    };
    
    public FirstDayOfWeekCellEditor() {
        super(FIRST_DAY_OF_WEEK,null,defaultValueProvider);
    }
    
    public Object getCellEditorValue() {
        Object value = super.getCellEditorValue();
        // Typed text is compared case-insensitively with Monday's display text, so "monday"
        // returns MONDAY.
        if(!(value instanceof ValueHolder)){
            if(value != null){
                String inputText = value.toString().toLowerCase();
                if(MONDAY.toString().toLowerCase().equals(inputText)){
                    return MONDAY;
                }
            }
            // Null and any other text, such as "Tuesday", fall back to SUNDAY, so the result is a
            // holder whenever the editor returns a non-holder.
            return SUNDAY;
        }
        return value;
    }
}
