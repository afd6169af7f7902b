package com.zenbetro.scheduling;

import com.zenbetro.workflow.analyser.WorkTimeCalculatorImplementation;

import java.io.Serializable;
import java.util.Calendar;

/**
 * When something runs: a named recurrence that gives its run times one after the other.
 */
public interface TimeSchedule extends Serializable {

	public String getName();

	public void setName(String name);

	public int getId();

	public void setId(int id);

	/**
	 * The first run strictly after <code>after</code>, or <code>null</code> when the schedule has
	 * ended or never runs again. With holidays skipped, <code>workTime</code> tells the working days
	 * (<code>null</code>: Saturday and Sunday are the holidays).
	 */
	public Calendar getNextRunTime(Calendar after, WorkTimeCalculatorImplementation workTime);
}
