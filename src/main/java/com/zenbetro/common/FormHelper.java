package com.zenbetro.common;

import com.zenbetro.client.TaskSession;
import com.zenbetro.client.TaskUtils;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Labels and date handling for the task forms of a session, in the session's "wt" bundle.
 */
public class FormHelper implements Serializable
{
  private static final String[] MONTH_KEYS = {"jan", "febr", "march", "april", "may", "june", "july", "aug", "sept", "oct", "nov", "dec"};

  private TaskSession session;
  private String taskLabel = null;

  public FormHelper (TaskSession session)
  {
	this.session = session;
  }

  /** The month names, January first. */
  public String[] getTaskStrings ()
  {
	return labels (MONTH_KEYS);
  }

  /** Labels of priorities 0, 1 and 2. */
  public String[] getPriorityLabels ()
  {
	return labels (new String[] {"priority.low", "priority.normal", "priority.high"});
  }

  public String[] getPeriodLabels ()
  {
	return labels (new String[] {"period.hours", "period.days", "period.weeks"});
  }

  private String[] labels (String[] keys)
  {
	String[] res = new String[keys.length];
	for (int i = 0; i < keys.length; i++)
	  res[i] = session.getBundle ().getString (keys[i]);
	return res;
  }

  /** The day numbers "1".."28" to "31" of a month (1-12) of a year; 31 days when either is not a number. */
  public String[] getTaskDates (String year, String month)
  {
	int days = 31;
	try
	{
	  days = new GregorianCalendar (Integer.parseInt (year), Integer.parseInt (month) - 1, 1).getActualMaximum (Calendar.DAY_OF_MONTH);
	} catch (NumberFormatException e)
	{
	}
	String[] res = new String[days];
	for (int i = 0; i < days; i++)
	  res[i] = String.valueOf (i + 1);
	return res;
  }

  /** Milliseconds of days, hours, minutes and seconds (blank counts 0), or -1 when one is not a number. */
  public long getDuration (String days, String hours, String minutes, String seconds)
  {
	try
	{
	  return (((number (days) * 24 + number (hours)) * 60 + number (minutes)) * 60 + number (seconds)) * 1000;
	} catch (NumberFormatException e)
	{
	  return -1;
	}
  }

  private static long number (String s)
  {
	return s == null || s.trim ().length () == 0 ? 0 : Long.parseLong (s.trim ());
  }

  /** Milliseconds of a date and time in getDateFormat and getTimeFormat, or -1. */
  public long parseDate (String dateString)
  {
	Date date = TaskUtils.parseTimestamp (dateString);
	return date == null ? -1 : date.getTime ();
  }

  public Date getCurrentDate ()
  {
	return new Date ();
  }

  public String getDateFormat ()
  {
	return "yyyy-MM-dd";
  }

  public String getTimeFormat ()
  {
	return "HH:mm";
  }

  /** The date last accepted by updateTaskDate, or null. */
  public String getTaskLabel ()
  {
	return taskLabel;
  }

  /**
   * Takes a year, month (1-12) and day as the task date when they form a date not before the day
   * of now.
   */
  public boolean updateTaskDate (String year, String month, String day, Date now)
  {
	GregorianCalendar date;
	try
	{
	  date = new GregorianCalendar (Integer.parseInt (year), Integer.parseInt (month) - 1, Integer.parseInt (day));
	  date.setLenient (false);
	  date.getTime ();
	} catch (RuntimeException e)
	{
	  return false;
	}
	Calendar today = Calendar.getInstance ();
	today.setTime (now);
	today.set (Calendar.HOUR_OF_DAY, 0);
	today.set (Calendar.MINUTE, 0);
	today.set (Calendar.SECOND, 0);
	today.set (Calendar.MILLISECOND, 0);
	if (date.before (today))
	  return false;
	taskLabel = new SimpleDateFormat (getDateFormat ()).format (date.getTime ());
	return true;
  }
}
