package com.zenbetro.scheduling;

import static org.junit.Assert.*;

import com.zenbetro.scheduling.basic.TimeScheduleDaily;
import com.zenbetro.scheduling.basic.TimeScheduleMonthly;
import com.zenbetro.scheduling.basic.TimeScheduleWeekly;
import com.zenbetro.scheduling.basic.TimeScheduleYearly;
import com.zenbetro.workflow.analyser.WorkTimeCalculatorImplementation;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Vector;

import org.junit.Test;

public class BaseTimeScheduleTest {

	/** January 2021 begins on a Friday; the 4th and 11th are Mondays. */
	static Calendar at(int year, int month, int day, int hour, int min) {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(year, month, day, hour, min);
		return c;
	}

	static Calendar jan(int day, int hour, int min) {
		return at(2021, Calendar.JANUARY, day, hour, min);
	}

	static Calendar next(TimeSchedule s, Calendar after) {
		return s.getNextRunTime(after, null);
	}

	@Test
	public void dailyRunsEveryNthDayAtTheStartTime() {
		TimeScheduleDaily s = new TimeScheduleDaily(jan(1, 9, 30), null, 3);
		assertEquals(jan(1, 9, 30), next(s, jan(1, 0, 0)));
		assertEquals(jan(4, 9, 30), next(s, jan(1, 9, 30)));
		assertEquals(jan(7, 9, 30), next(s, jan(4, 10, 0)));
	}

	@Test
	public void weeklyRunsOnChosenDaysOfEveryNthWeek() {
		TimeScheduleWeekly s = new TimeScheduleWeekly(jan(4, 9, 30), null, 2);
		s.setDayofTheWeek(Calendar.MONDAY, true);
		s.setDayofTheWeek(Calendar.WEDNESDAY, true);
		assertEquals(jan(4, 9, 30), next(s, jan(1, 0, 0)));
		assertEquals(jan(6, 9, 30), next(s, jan(4, 9, 30)));
		assertEquals(jan(18, 9, 30), next(s, jan(6, 9, 30)));
	}

	@Test
	public void monthlyByDayKeepsToTheMonthEndAndByWeekdayFindsTheLast() {
		TimeScheduleMonthly day31 = new TimeScheduleMonthly(jan(1, 8, 0), null, false, 0, 0, 31);
		assertEquals(at(2021, Calendar.FEBRUARY, 28, 8, 0), next(day31, jan(31, 9, 0)));
		TimeScheduleMonthly lastFriday = new TimeScheduleMonthly(jan(1, 8, 0), null, true, 5, Calendar.FRIDAY, 0);
		assertEquals(jan(29, 8, 0), next(lastFriday, jan(1, 9, 0)));
		TimeScheduleMonthly secondTuesday = new TimeScheduleMonthly(jan(1, 8, 0), null, true, 2, Calendar.TUESDAY, 0);
		assertEquals(at(2021, Calendar.FEBRUARY, 9, 8, 0), next(secondTuesday, jan(12, 9, 0)));
	}

	@Test
	public void yearlyByWeekdayOfMonthOrByDate() {
		TimeScheduleYearly firstSunday = new TimeScheduleYearly(jan(1, 8, 0), null, true, null, 1, Calendar.SUNDAY,
				Calendar.FEBRUARY);
		assertEquals(at(2021, Calendar.FEBRUARY, 7, 8, 0), next(firstSunday, jan(1, 9, 0)));
		TimeScheduleYearly leapDay = new TimeScheduleYearly(jan(1, 8, 0), null, false, at(2000, Calendar.FEBRUARY,
				29, 0, 0), 0, 0, 0);
		assertEquals(at(2024, Calendar.FEBRUARY, 29, 8, 0), next(leapDay, jan(1, 9, 0)));
	}

	@Test
	public void endStopsTheRunsUnlessItNeverStops() {
		TimeScheduleDaily s = new TimeScheduleDaily(jan(1, 9, 0), jan(5, 23, 59), 1);
		assertEquals(jan(5, 9, 0), next(s, jan(4, 10, 0)));
		assertNull(next(s, jan(5, 10, 0)));
		s.setNeverStop(true);
		assertEquals(jan(6, 9, 0), next(s, jan(5, 10, 0)));
	}

	@Test
	public void skippedHolidaysAreWeekendsOrTheWorkCalendarsDaysOff() {
		TimeScheduleDaily s = new TimeScheduleDaily(jan(1, 9, 0), null, 1);
		assertEquals(jan(9, 9, 0), next(s, jan(8, 10, 0)));
		s.setSkipHolidays(true);
		assertEquals(jan(11, 9, 0), next(s, jan(8, 10, 0)));
		Vector leisure = new Vector();
		leisure.add(Calendar.SATURDAY);
		leisure.add(Calendar.SUNDAY);
		HashMap holidays = new HashMap();
		holidays.put(jan(11, 0, 0).getTime(), "holiday");
		WorkTimeCalculatorImplementation workTime = new WorkTimeCalculatorImplementation(leisure, holidays, null);
		assertEquals(jan(12, 9, 0), s.getNextRunTime(jan(8, 10, 0), workTime));
	}

	@Test
	public void composedScheduleRunsBySelectedOption() {
		BaseTimeSchedule s = new BaseTimeSchedule("backup", jan(1, 6, 0), null);
		s.setDaily(new TimeScheduleDaily(null, null, 2));
		s.addMontlySchedue(new TimeScheduleMonthly(null, null, false, 0, 0, 10));
		s.addMontlySchedue(new TimeScheduleMonthly(null, null, false, 0, 0, 20));
		s.setSelectedOption(BaseTimeSchedule.OPTION_MONTHLY);
		assertEquals(jan(20, 6, 0), next(s, jan(10, 7, 0)));
		s.setSelectedOption(BaseTimeSchedule.OPTION_DAILY);
		assertEquals(jan(11, 6, 0), next(s, jan(10, 7, 0)));
		s.setSelectedOption(BaseTimeSchedule.OPTION_WEEKLY);
		assertNull(next(s, jan(10, 7, 0)));

		s.setLateDays(1);
		s.setLateHours(2);
		s.setLateMinutes(30);
		assertEquals(jan(12, 8, 30), s.getLateTime(jan(11, 6, 0)));
	}
}
