package com.zenbetro.scheduling;

import java.io.Serializable;

/**
 * A named job: the action to run and the time schedule that says when.
 */
public class Schedule implements Serializable {

	private String name;
	private TimeSchedule timeSchedule;
	private Object action;

	public Schedule(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public TimeSchedule getTimeSchedule() {
		return timeSchedule;
	}

	public void setTimeSchedule(TimeSchedule timeSchedule) {
		this.timeSchedule = timeSchedule;
	}

	public void setAction(Object action) {
		this.action = action;
	}
}
