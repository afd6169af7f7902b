/*
 * Holds the backup configuration as a serializable bean and turns part of it into a `Schedule`.
 * The fields are directories, the schedule type and time fields, the number of backups to keep, a
 * demo flag, and a separate group of DL fields. `getBackupSchedule` builds a `Calendar` from the
 * hour and picks a daily, weekly or monthly time schedule from the backup type. It then attaches a
 * `dbBackupSchedule` action carrying the backup directory, working directory and count. Setters do
 * no checking, so the hour and day fields should be set before building a schedule, since their -1
 * defaults are otherwise passed on unchanged.
 */
package midaren;

import com.zenbetro.scheduling.BaseTimeSchedule;
import com.zenbetro.scheduling.Schedule;
import com.zenbetro.scheduling.TimeSchedule;
import com.zenbetro.scheduling.basic.TimeScheduleDaily;
import com.zenbetro.scheduling.basic.TimeScheduleMonthly;
import com.zenbetro.scheduling.basic.TimeScheduleWeekly;

import java.io.Serializable;
import java.util.Calendar;

public class Settings implements Serializable {

    public static final String PREFIX = "taw_backup_",
                        SUFFIX = ".zip";

    /**
     * The groups reuse the same numbers (`WEEKLY`, `DEMO` and `DL_DATABASE_ONLY` are all 1), so a
     * constant only has meaning for the field it is compared against.
     */
    public static final int DAILY = 0,
                            WEEKLY = 1,
                            MONTHLY = 2,

                            DEMO = 1,
                            REAL = 0,

                            DL_NONE = 0,
                            DL_DATABASE_ONLY = 1,
                            DL_DATABASE_FILES = 2;

    private String workDir = "",
                    backupDir = "";
    /**
     * Defaults are a weekly schedule keeping 10 backups with demo mode on, while -1 in `hour`,
     * `weekDay` and `monthDay` marks them as not yet chosen.
     */
    private int backupType = WEEKLY,
                backupNum = 10,
                hour = -1,
                weekDay = -1,
                monthDay = -1,
                demoFlag = DEMO,
                dlBackupType = DL_NONE;

    private String dlWorkDir = "",
                   dlFileDir = "",
                   dlBackupDir = "";

    public void setWorkDir(String dir) {
        workDir = dir;
    }

    public void setBackupDir(String dir) {
        backupDir = dir;
    }

    public void setBackupType(int type) {
        backupType = type;
    }

    public void setBackupNum(int num) {
        backupNum = num;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public void setMonthDay(int num) {
        monthDay = num;
    }

    public void setWeekDay(int num) {
        weekDay = num;
    }

    public void setDemoFlag(int num) {
        demoFlag = num;
    }

    public void setDLBackupType(int type) {
        dlBackupType = type;
    }

    public void setDLWorkDir(String dir) {
        dlWorkDir = dir;
    }

    public void setDLFileDir(String dir) {
        dlFileDir = dir;
    }

    public void setDLBackupDir(String dir) {
        dlBackupDir = dir;
    }

    public String getWorkDir() {
        return workDir;
    }

    public String getBackupDir() {
        return backupDir;
    }

    public int getBackupType() {
        return backupType;
    }

    public int getBackupNum() {
        return backupNum;
    }

    public int getHour() {
        return hour;
    }

    public int getMonthDay() {
        return monthDay;
    }

    public int getWeekDay() {
        return weekDay;
    }

    public int getDemoFlag() {
        return demoFlag;
    }

    public int getDLBackupType() {
        return dlBackupType;
    }

    public String getDLWorkDir() {
        return dlWorkDir;
    }

    public String getDLFileDir() {
        return dlFileDir;
    }

    public String getDLBackupDir() {
        return dlBackupDir;
    }

    /**
     * Only a flag of exactly 1 counts as demo mode; `REAL` (0) or any other value gives false.
     */
    public boolean isDemoMode() {
        if (getDemoFlag() == DEMO) {
            return true;
        } else {
            return false;
        }
    }

    public Schedule getBackupSchedule() {

		TimeSchedule bTime;

		// The `Calendar` starts at the current date and time, and only the hour, minute and second
		// are overwritten. For example, hour 3 gives today at 03:00:00, with the current
		// milliseconds kept.
		Calendar c = Calendar.getInstance();
		c.set(Calendar.HOUR_OF_DAY, getHour());
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);

		Schedule dbSch = new Schedule("Database Backup Schedule");

		// Any backup type other than these three ends in an `InternalError` instead of a schedule.
		if (getBackupType() == DAILY) {
		    bTime = new TimeScheduleDaily(c, null, 1);
		} else if (getBackupType() == WEEKLY) {
		    bTime = new TimeScheduleWeekly(c, null, 1);
		    ((TimeScheduleWeekly) bTime).setDayofTheWeek(getWeekDay(),
		        true);
		} else if (getBackupType() == MONTHLY) {
		    bTime = new TimeScheduleMonthly(c, null, false, 0, 0,
                getMonthDay()
            );
        } else {
            throw new InternalError("Radio button group failed.");
        }

		((BaseTimeSchedule) bTime).setStartDate(c);
		// The same `Calendar` serves as both the schedule time and its start date, so both carry
		// today's date at the chosen hour.
		dbBackupSchedule scheduleData =
            new dbBackupSchedule();
		dbSch.setTimeSchedule(bTime);
		dbSch.setAction(scheduleData);
		// Only the backup directory, working directory and backup count reach the action; the DL
		// fields and demo flag are not used here.
		scheduleData.setBackupDirectory(getBackupDir());
		scheduleData.setWorkingDirectory(getWorkDir());
		scheduleData.setSavedBackupCount(getBackupNum());

		return dbSch;
	}
}
