/*
 * Checks that the serializer turns schedules into text and back without loss. A schedule that
 * combines daily, weekly, monthly and yearly parts must serialize to the same text again and give
 * the same next run time under each option tried. A lone daily schedule must come back as its own
 * type.
 */
package com.zenbetro.scheduling.serializers;

import static org.junit.Assert.*;

import com.zenbetro.scheduling.BaseTimeSchedule;
import com.zenbetro.scheduling.TimeSchedule;
import com.zenbetro.scheduling.basic.TimeScheduleDaily;
import com.zenbetro.scheduling.basic.TimeScheduleMonthly;
import com.zenbetro.scheduling.basic.TimeScheduleWeekly;
import com.zenbetro.scheduling.basic.TimeScheduleYearly;

import java.util.Calendar;

import org.junit.Test;

public class BaseTimeScheduleSerializerTest {

	@Test
	public void composedScheduleRoundTrips() {
		Calendar start = Calendar.getInstance();
		// Clearing zeroes every field, seconds and milliseconds included, so start holds exactly
		// the minute that is set and no part of the current time.
		start.clear();
		start.set(2021, Calendar.JANUARY, 1, 6, 15);
		// The clone keeps end separate from start, so adding two years moves only end.
		Calendar end = (Calendar) start.clone();
		end.add(Calendar.YEAR, 2);
		BaseTimeSchedule s = new BaseTimeSchedule("Backup = nightly\nsecond line", start, end);
		s.setId(7);
		s.setSkipHolidays(true);
		s.setSelectedOption(BaseTimeSchedule.OPTION_YEARLY);
		s.setLateDays(2);
		s.setLateHours(3);
		s.setLateMinutes(4);
		s.setDaily(new TimeScheduleDaily(start, null, 3));
		s.setWeekly(new TimeScheduleWeekly(start, end, 2));
		s.getWeekly().setDayofTheWeek(Calendar.MONDAY, true);
		s.getWeekly().setDayofTheWeek(Calendar.FRIDAY, true);
		s.addMontlySchedue(new TimeScheduleMonthly(start, end, true, 1, 2, 13));
		s.addYearlySchedue(new TimeScheduleYearly(start, end, false, end, 1, 1, 1));
		s.addYearlySchedue(new TimeScheduleYearly(start, end, true, end, 5, Calendar.FRIDAY, Calendar.MARCH));

		BaseTimeScheduleSerializer serializer = new BaseTimeScheduleSerializer();
		String text = serializer.serialize(s);
		BaseTimeSchedule back = (BaseTimeSchedule) serializer.deserialize(text);

		// Serializing the copy again and matching the text checks every written field at once,
		// with no getter needed per field.
		assertEquals(text, serializer.serialize(back));
		assertEquals(s.getName(), back.getName());
		// Both yearly parts come back, so adding a second one appends to the list rather than
		// replacing the first.
		assertEquals(2, back.getYearlySchedules().size());
		Calendar run = start;
		// Both schedules are switched together to options 0 through 3, and each time they must
		// agree on the next run after start.
		for (int option = 0; option < 4; option++) {
			s.setSelectedOption(option);
			back.setSelectedOption(option);
			assertEquals(s.getNextRunTime(run, null), back.getNextRunTime(run, null));
		}
	}

	@Test
	public void basicScheduleComesBackAsItsOwnKind() {
		BaseTimeScheduleSerializer serializer = new BaseTimeScheduleSerializer();
		TimeSchedule back = serializer.deserialize(serializer.serialize(new TimeScheduleDaily(Calendar.getInstance(),
				null, 4)));
		// The cast shows the text brought back a TimeScheduleDaily, not some other schedule type.
		assertEquals(4, ((TimeScheduleDaily) back).getInterval());
		// The daily schedule was built with a null end, and the copy reports that it never stops;
		// this cast also needs the copy to be a BaseTimeSchedule.
		assertTrue(((BaseTimeSchedule) back).isNeverStop());
	}
}
