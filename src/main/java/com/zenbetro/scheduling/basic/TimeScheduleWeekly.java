package com.zenbetro.scheduling.basic;

import com.zenbetro.scheduling.BaseTimeSchedule;

import java.util.Calendar;

/**
 * Runs on the chosen days of every <code>interval</code>-th week, counted from the week of the
 * start day. Days are <code>Calendar.DAY_OF_WEEK</code> values.
 */
public class TimeScheduleWeekly extends BaseTimeSchedule {

	private int interval;
	private boolean[] days = new boolean[8];

	public TimeScheduleWeekly(Calendar start, Calendar end, int interval) {
		super("", start, end);
		this.interval = interval;
	}

	public void setDayofTheWeek(int day, boolean selected) {
		days[day] = selected;
	}

	public boolean isDayofTheWeek(int day) {
		return days[day];
	}

	public boolean occursOn(Calendar day, Calendar anchor) {
		if (interval <= 0 || !days[day.get(Calendar.DAY_OF_WEEK)]) {
			return false;
		}
		int intoWeek = (anchor.get(Calendar.DAY_OF_WEEK) - anchor.getFirstDayOfWeek() + 7) % 7;
		return (daysBetween(anchor, day) + intoWeek) / 7 % interval == 0;
	}

	public int getInterval() {
		return interval;
	}
}
