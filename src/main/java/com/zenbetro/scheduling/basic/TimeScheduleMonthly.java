package com.zenbetro.scheduling.basic;

import com.zenbetro.scheduling.BaseTimeSchedule;

import java.util.Calendar;

/**
 * Runs once a month: on a day of the month (past the month's end: its last day), or, by weekday,
 * on a weekday of a week of the month (1 to 4, 5 for the last).
 */
public class TimeScheduleMonthly extends BaseTimeSchedule {

	private boolean byWeekday;
	private int weekOfMonth;
	private int dayOfWeek;
	private int dayOfMonth;

	public TimeScheduleMonthly(Calendar start, Calendar end, boolean byWeekday, int weekOfMonth, int dayOfWeek,
			int dayOfMonth) {
		super("", start, end);
		this.byWeekday = byWeekday;
		this.weekOfMonth = weekOfMonth;
		this.dayOfWeek = dayOfWeek;
		this.dayOfMonth = dayOfMonth;
	}

	public boolean occursOn(Calendar day, Calendar anchor) {
		if (byWeekday) {
			return isWeekdayOfMonth(day, weekOfMonth, dayOfWeek);
		}
		return day.get(Calendar.DAY_OF_MONTH) == Math.min(dayOfMonth, day.getActualMaximum(Calendar.DAY_OF_MONTH));
	}

	public boolean isByWeekday() {
		return byWeekday;
	}

	public int getWeekOfMonth() {
		return weekOfMonth;
	}

	public int getDayOfWeek() {
		return dayOfWeek;
	}

	public int getDayOfMonth() {
		return dayOfMonth;
	}
}
