package midaren;

import static org.junit.Assert.*;

import com.zenbetro.scheduling.Schedule;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Calendar;
import java.util.zip.ZipFile;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SettingsTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void weeklyAndMonthlyBackupsRunOnTheirDayAtTheHour() {
		Settings settings = new Settings();
		settings.setHour(3);
		settings.setWeekDay(Calendar.WEDNESDAY);
		settings.setMonthDay(15);
		Calendar now = Calendar.getInstance();

		Calendar run = settings.getBackupSchedule().getTimeSchedule().getNextRunTime(now, null);
		assertEquals(Calendar.WEDNESDAY, run.get(Calendar.DAY_OF_WEEK));
		assertEquals(3, run.get(Calendar.HOUR_OF_DAY));
		assertTrue(run.after(now));

		settings.setBackupType(Settings.MONTHLY);
		run = settings.getBackupSchedule().getTimeSchedule().getNextRunTime(now, null);
		assertEquals(15, run.get(Calendar.DAY_OF_MONTH));
		assertEquals(0, run.get(Calendar.MINUTE));
	}

	@Test
	public void backupActionZipsTheWorkDirAndKeepsTheNewestArchives() throws Exception {
		File work = tmp.newFolder("work");
		File backups = tmp.newFolder("backups");
		Files.write(new File(work, "db.data").toPath(), "data".getBytes());
		for (int i = 1; i <= 3; i++) {
			new File(backups, Settings.PREFIX + "2000010" + i + "_000000" + Settings.SUFFIX).createNewFile();
		}
		Settings settings = new Settings();
		settings.setBackupType(Settings.DAILY);
		settings.setWorkDir(work.getPath());
		settings.setBackupDir(backups.getPath());
		settings.setBackupNum(2);
		Schedule schedule = settings.getBackupSchedule();

		schedule.getAction().run();

		String[] names = backups.list();
		Arrays.sort(names);
		assertEquals(2, names.length);
		assertEquals(Settings.PREFIX + "20000103_000000" + Settings.SUFFIX, names[0]);
		try (ZipFile zip = new ZipFile(new File(backups, names[1]))) {
			assertNotNull(zip.getEntry("db.data"));
		}
	}
}
