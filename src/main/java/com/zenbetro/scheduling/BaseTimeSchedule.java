package com.zenbetro.scheduling;

import com.zenbetro.scheduling.basic.TimeScheduleDaily;
import com.zenbetro.scheduling.basic.TimeScheduleMonthly;
import com.zenbetro.scheduling.basic.TimeScheduleWeekly;
import com.zenbetro.scheduling.basic.TimeScheduleYearly;
import com.zenbetro.workflow.analyser.WorkTimeCalculatorImplementation;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * A time schedule: runs from the start date (whose hour and minute give the time of day) until the
 * end date, or for ever when it never stops. Which days it runs on is the selected option: the
 * daily, the weekly, or any of the monthly or yearly recurrences it holds. The basic schedules
 * extend it with their one rule and can stand alone.
 */
public class BaseTimeSchedule implements TimeSchedule {

	public static final int OPTION_DAILY = 0;
	public static final int OPTION_WEEKLY = 1;
	public static final int OPTION_MONTHLY = 2;
	public static final int OPTION_YEARLY = 3;

	/**
	 * Days looked at for the next run before giving up (thirty years).
	 */
	private static final int SEARCH_DAYS = 366 * 30;

	private String name = "";
	private int id = 0;
	private Calendar startDate;
	private Calendar endDate;
	private boolean neverStop = true;
	private boolean skipHolidays = false;
	private int selectedOption = OPTION_DAILY;
	private int lateDays = 0;
	private int lateHours = 0;
	private int lateMinutes = 0;
	private TimeScheduleDaily daily;
	private TimeScheduleWeekly weekly;
	private List monthly = new ArrayList();
	private List yearly = new ArrayList();

	public BaseTimeSchedule() {
		startDate = Calendar.getInstance();
		startDate.set(Calendar.SECOND, 0);
		startDate.set(Calendar.MILLISECOND, 0);
	}

	/**
	 * A schedule with no end date never stops.
	 */
	public BaseTimeSchedule(String name, Calendar start, Calendar end) {
		this.name = name;
		this.startDate = start;
		this.endDate = end;
		this.neverStop = end == null;
	}

	/**
	 * Whether the schedule runs on the given day; the base asks the recurrences of the selected
	 * option. <code>anchor</code> is the start the intervals count from.
	 */
	public boolean occursOn(Calendar day, Calendar anchor) {
		switch (selectedOption) {
		case OPTION_DAILY:
			return daily != null && daily.occursOn(day, anchor);
		case OPTION_WEEKLY:
			return weekly != null && weekly.occursOn(day, anchor);
		case OPTION_MONTHLY:
			return anyOccursOn(monthly, day, anchor);
		case OPTION_YEARLY:
			return anyOccursOn(yearly, day, anchor);
		}
		return false;
	}

	private static boolean anyOccursOn(List schedules, Calendar day, Calendar anchor) {
		for (int i = 0; i < schedules.size(); i++) {
			if (((BaseTimeSchedule) schedules.get(i)).occursOn(day, anchor)) {
				return true;
			}
		}
		return false;
	}

	public Calendar getNextRunTime(Calendar after, WorkTimeCalculatorImplementation workTime) {
		Calendar start = startDate != null ? startDate : Calendar.getInstance();
		Calendar day = (Calendar) (after.before(start) ? start : after).clone();
		for (int i = 0; i < SEARCH_DAYS; i++, day.add(Calendar.DATE, 1)) {
			Calendar run = (Calendar) day.clone();
			run.set(Calendar.HOUR_OF_DAY, start.get(Calendar.HOUR_OF_DAY));
			run.set(Calendar.MINUTE, start.get(Calendar.MINUTE));
			run.set(Calendar.SECOND, 0);
			run.set(Calendar.MILLISECOND, 0);
			if (!neverStop && endDate != null && run.after(endDate)) {
				return null;
			}
			if (!run.after(after) || run.before(start) || !occursOn(run, start)) {
				continue;
			}
			if (skipHolidays && isHoliday(run, workTime)) {
				continue;
			}
			return run;
		}
		return null;
	}

	private static boolean isHoliday(Calendar day, WorkTimeCalculatorImplementation workTime) {
		if (workTime != null) {
			return !workTime.isWorkingDay(day);
		}
		int weekDay = day.get(Calendar.DAY_OF_WEEK);
		return weekDay == Calendar.SATURDAY || weekDay == Calendar.SUNDAY;
	}

	/**
	 * The time until which a run due at <code>run</code> may still start: the run time plus the late
	 * days, hours and minutes.
	 */
	public Calendar getLateTime(Calendar run) {
		Calendar late = (Calendar) run.clone();
		late.add(Calendar.DATE, lateDays);
		late.add(Calendar.HOUR_OF_DAY, lateHours);
		late.add(Calendar.MINUTE, lateMinutes);
		return late;
	}

	// --- helpers for the recurrence rules

	/**
	 * Whole days from the day of <code>from</code> to the day of <code>to</code>.
	 */
	protected static long daysBetween(Calendar from, Calendar to) {
		return Math.round((midnight(to) - midnight(from)) / 86400000.0);
	}

	private static long midnight(Calendar c) {
		Calendar d = (Calendar) c.clone();
		d.set(Calendar.HOUR_OF_DAY, 0);
		d.set(Calendar.MINUTE, 0);
		d.set(Calendar.SECOND, 0);
		d.set(Calendar.MILLISECOND, 0);
		return d.getTimeInMillis() + d.get(Calendar.ZONE_OFFSET) + d.get(Calendar.DST_OFFSET);
	}

	/**
	 * Whether <code>day</code> is the given weekday of its month in the given week (1 to 4, or 5 for
	 * the last one).
	 */
	protected static boolean isWeekdayOfMonth(Calendar day, int weekOfMonth, int dayOfWeek) {
		if (day.get(Calendar.DAY_OF_WEEK) != dayOfWeek) {
			return false;
		}
		int dayOfMonth = day.get(Calendar.DAY_OF_MONTH);
		if (weekOfMonth >= 5) {
			return dayOfMonth + 7 > day.getActualMaximum(Calendar.DAY_OF_MONTH);
		}
		return (dayOfMonth - 1) / 7 + 1 == weekOfMonth;
	}

	// --- properties

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public Calendar getStartDate() {
		return startDate;
	}

	public void setStartDate(Calendar startDate) {
		this.startDate = startDate;
	}

	public Calendar getEndDate() {
		return endDate;
	}

	public void setEndDate(Calendar endDate) {
		this.endDate = endDate;
	}

	public boolean isNeverStop() {
		return neverStop;
	}

	public void setNeverStop(boolean neverStop) {
		this.neverStop = neverStop;
	}

	public boolean isSkipHolidays() {
		return skipHolidays;
	}

	public void setSkipHolidays(boolean skipHolidays) {
		this.skipHolidays = skipHolidays;
	}

	public int getSelectedOption() {
		return selectedOption;
	}

	public void setSelectedOption(int selectedOption) {
		this.selectedOption = selectedOption;
	}

	public int getLateDays() {
		return lateDays;
	}

	public void setLateDays(int lateDays) {
		this.lateDays = lateDays;
	}

	public int getLateHours() {
		return lateHours;
	}

	public void setLateHours(int lateHours) {
		this.lateHours = lateHours;
	}

	public int getLateMinutes() {
		return lateMinutes;
	}

	public void setLateMinutes(int lateMinutes) {
		this.lateMinutes = lateMinutes;
	}

	public TimeScheduleDaily getDaily() {
		return daily;
	}

	public void setDaily(TimeScheduleDaily daily) {
		this.daily = daily;
	}

	public TimeScheduleWeekly getWeekly() {
		return weekly;
	}

	public void setWeekly(TimeScheduleWeekly weekly) {
		this.weekly = weekly;
	}

	public List getMonthlySchedules() {
		return monthly;
	}

	public void addMontlySchedue(TimeScheduleMonthly schedule) {
		monthly.add(schedule);
	}

	public List getYearlySchedules() {
		return yearly;
	}

	public void addYearlySchedue(TimeScheduleYearly schedule) {
		yearly.add(schedule);
	}
}
