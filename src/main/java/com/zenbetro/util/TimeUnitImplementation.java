/*
 * Holds a period as a unit count, a single-bit type code and a calendar flag, with plain accessors
 * and no checks on the values. The static lookup turns a code into the Calendar field to add the
 * count to.
 */
package com.zenbetro.util;

import java.util.Calendar;

public class TimeUnitImplementation implements TimeUnit
{
	/**
	 * Each code is one distinct bit, from bit 52 for seconds up to bit 58 for years, so the lookup
	 * matches them with ==.
	 */
	public static final long SECOND = 1L << 52;
	public static final long MINUTE = 1L << 53;
	public static final long HOUR = 1L << 54;
	public static final long DAY = 1L << 55;
	public static final long WEEK = 1L << 56;
	public static final long MONTH = 1L << 57;
	public static final long YEAR = 1L << 58;

	private long units = 0;
	/**
	 * A new instance is zero minutes of working time.
	 */
	private long type = MINUTE;
	private boolean calendar = false;

	public TimeUnitImplementation()
	{
	}

	public TimeUnitImplementation(int units, long type)
	{
		this(units, type, false);
	}

	public TimeUnitImplementation(int units, long type, boolean calendar)
	{
		this.units = units;
		this.type = type;
		this.calendar = calendar;
	}

	/**
	 * The Calendar field a unit type code adds to, or -1 for an unknown code.
	 */
	public static int getUnitTypeDateConstant(long type)
	{
		if (type == SECOND) return Calendar.SECOND;
		if (type == MINUTE) return Calendar.MINUTE;
		if (type == HOUR) return Calendar.HOUR_OF_DAY;
		if (type == DAY) return Calendar.DAY_OF_YEAR;
		if (type == WEEK) return Calendar.WEEK_OF_YEAR;
		if (type == MONTH) return Calendar.MONTH;
		if (type == YEAR) return Calendar.YEAR;
		return -1;
	}

	public long getTimeUnits()
	{
		return units;
	}

	public void setTimeUnits(long units)
	{
		this.units = units;
	}

	public long getTimeUnitType()
	{
		return type;
	}

	public void setTimeUnitType(long type)
	{
		this.type = type;
	}

	public boolean isCalendar()
	{
		return calendar;
	}

	public void setCalendar(boolean calendar)
	{
		this.calendar = calendar;
	}

	public String toString()
	{
		// Prints the raw code, e.g. 3 hours of working time prints as 3 x 18014398509481984
		// working.
		return units + " x " + type + (calendar ? " calendar" : " working");
	}
}
