package com.zenbetro.scheduling.basic;

import com.zenbetro.scheduling.BaseTimeSchedule;

import java.util.Calendar;

/**
 * Runs every <code>interval</code> days, counted from the start day.
 */
public class TimeScheduleDaily extends BaseTimeSchedule {

	private int interval;

	public TimeScheduleDaily(Calendar start, Calendar end, int interval) {
		super("", start, end);
		this.interval = interval;
	}

	public boolean occursOn(Calendar day, Calendar anchor) {
		return interval > 0 && daysBetween(anchor, day) % interval == 0;
	}

	public int getInterval() {
		return interval;
	}
}
