package com.zenbetro.client;

import com.zenbetro.workflow.templates.WFParameter;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.TreeSet;

public class TaskUtils {
	
	/**
	 * The map's WFParameter values ordered by name; null values are left out.
	 */
	public static TreeSet sortParameters(HashMap parameters){
		TreeSet sorted = new TreeSet(new Comparator(){
			public int compare(Object a, Object b){
				return ((WFParameter)a).getName().compareTo(((WFParameter)b).getName());
			}
		});
		for(Iterator it = parameters.values().iterator(); it.hasNext();){
			Object param = it.next();
			if(param != null)
				sorted.add(param);
		}
		return sorted;
	}
	
	/**
	 * Milliseconds of a year, month and day joined by sep ("2024-03-15" with "-"), or -1 when the
	 * text is no such date.
	 */
	public static long parseDate(String date, String sep){
		Date parsed = parse(date, "yyyy'" + sep + "'MM'" + sep + "'dd");
		return parsed == null ? -1 : parsed.getTime();
	}
	
	/**
	 * "yyyy-MM-dd HH:mm" or "yyyy-MM-dd" as a Date, or null when the text is neither.
	 */
	public static Date parseTimestamp(String timestamp){
		Date parsed = parse(timestamp, "yyyy-MM-dd HH:mm");
		return parsed != null ? parsed : parse(timestamp, "yyyy-MM-dd");
	}
	
	static Date parse(String text, String pattern){
		if(text == null) return null;
		SimpleDateFormat format = new SimpleDateFormat(pattern);
		format.setLenient(false);
		ParsePosition pos = new ParsePosition(0);
		Date parsed = format.parse(text.trim(), pos);
		// the whole text must be the date
		return pos.getIndex() == text.trim().length() ? parsed : null;
	}
}
