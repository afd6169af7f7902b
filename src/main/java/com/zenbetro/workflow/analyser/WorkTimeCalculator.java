package com.zenbetro.workflow.analyser;

import com.zenbetro.util.TimeUnit;

import java.util.Date;

/**
 * Date arithmetic in working time: moves a date by a period (up = forward, otherwise back),
 * skipping time that is not working time.
 */
public interface WorkTimeCalculator
{
	public Date calculateWorkingDate(Date startDate, TimeUnit period, boolean up);

	/**
	 * The length in milliseconds of the span the period covers from startDate.
	 */
	public long calculateWorkingPeriod(Date startDate, TimeUnit period, boolean up);
}
