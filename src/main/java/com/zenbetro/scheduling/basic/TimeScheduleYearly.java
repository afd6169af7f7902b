package com.zenbetro.scheduling.basic;

import com.zenbetro.scheduling.BaseTimeSchedule;

import java.util.Calendar;

/**
 * Runs once a year: on the month and day of <code>date</code>, or, by weekday, on a weekday of a
 * week (1 to 4, 5 for the last) of <code>month</code> (a <code>Calendar.MONTH</code> value).
 */
public class TimeScheduleYearly extends BaseTimeSchedule {

	private boolean byWeekday;
	private Calendar date;
	private int weekOfMonth;
	private int dayOfWeek;
	private int month;

	public TimeScheduleYearly(Calendar start, Calendar end, boolean byWeekday, Calendar date, int weekOfMonth,
			int dayOfWeek, int month) {
		super("", start, end);
		this.byWeekday = byWeekday;
		this.date = date;
		this.weekOfMonth = weekOfMonth;
		this.dayOfWeek = dayOfWeek;
		this.month = month;
	}

	public boolean occursOn(Calendar day, Calendar anchor) {
		if (byWeekday) {
			return day.get(Calendar.MONTH) == month && isWeekdayOfMonth(day, weekOfMonth, dayOfWeek);
		}
		return day.get(Calendar.MONTH) == date.get(Calendar.MONTH)
				&& day.get(Calendar.DAY_OF_MONTH) == date.get(Calendar.DAY_OF_MONTH);
	}

	public boolean isByWeekday() {
		return byWeekday;
	}

	public Calendar getDate() {
		return date;
	}

	public int getWeekOfMonth() {
		return weekOfMonth;
	}

	public int getDayOfWeek() {
		return dayOfWeek;
	}

	public int getMonth() {
		return month;
	}
}
