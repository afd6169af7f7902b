package com.zenbetro.util;

import java.io.Serializable;

/**
 * A period as a count of units of one type. The type is one of the codes in
 * TimeUnitImplementation (2^53 minute up to 2^58 year); a calendar period counts every day, a
 * working one only working time.
 */
public interface TimeUnit extends Serializable
{
	public long getTimeUnits();

	public void setTimeUnits(long units);

	public long getTimeUnitType();

	public void setTimeUnitType(long type);

	public boolean isCalendar();

	public void setCalendar(boolean calendar);
}
