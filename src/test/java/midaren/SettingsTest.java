/*
 * Checks that Settings builds backup schedules whose next run falls on the configured weekday or
 * month day at the configured hour.
 */
package midaren;

import static org.junit.Assert.*;

import java.util.Calendar;

import org.junit.Test;

public class SettingsTest {

	@Test
	public void weeklyAndMonthlyBackupsRunOnTheirDayAtTheHour() {
		Settings settings = new Settings();
		settings.setHour(3);
		settings.setWeekDay(Calendar.WEDNESDAY);
		settings.setMonthDay(15);
		Calendar now = Calendar.getInstance();

		// With no backup type set, the schedule runs on the chosen weekday.
		Calendar run = settings.getBackupSchedule().getTimeSchedule().getNextRunTime(now, null);
		assertEquals(Calendar.WEDNESDAY, run.get(Calendar.DAY_OF_WEEK));
		assertEquals(3, run.get(Calendar.HOUR_OF_DAY));
		assertTrue(run.after(now));

		// Switching to monthly moves the run to day 15, on the hour.
		settings.setBackupType(Settings.MONTHLY);
		run = settings.getBackupSchedule().getTimeSchedule().getNextRunTime(now, null);
		assertEquals(15, run.get(Calendar.DAY_OF_MONTH));
		assertEquals(0, run.get(Calendar.MINUTE));
	}
}
