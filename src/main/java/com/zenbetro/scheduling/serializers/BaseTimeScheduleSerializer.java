package com.zenbetro.scheduling.serializers;

import com.zenbetro.scheduling.BaseTimeSchedule;
import com.zenbetro.scheduling.TimeSchedule;
import com.zenbetro.scheduling.basic.TimeScheduleDaily;
import com.zenbetro.scheduling.basic.TimeScheduleMonthly;
import com.zenbetro.scheduling.basic.TimeScheduleWeekly;
import com.zenbetro.scheduling.basic.TimeScheduleYearly;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.Calendar;
import java.util.List;
import java.util.Properties;

/**
 * Writes a <code>BaseTimeSchedule</code> (or one of the basic schedules) as plain
 * <code>key=value</code> lines and reads it back. Dates are milliseconds; the parts of a schedule
 * stand under the prefixes <code>daily.</code>, <code>weekly.</code>, <code>monthly.N.</code> and
 * <code>yearly.N.</code>.
 */
public class BaseTimeScheduleSerializer {

	public String serialize(TimeSchedule schedule) {
		Properties p = new Properties();
		write(p, "", (BaseTimeSchedule) schedule);
		StringWriter out = new StringWriter();
		try {
			p.store(out, null);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		// Drops the date comment that store writes first.
		String text = out.toString();
		return text.substring(text.indexOf('\n') + 1);
	}

	public TimeSchedule deserialize(String data) {
		Properties p = new Properties();
		try {
			p.load(new StringReader(data));
		} catch (IOException e) {
			throw new IllegalArgumentException(e);
		}
		return read(p, "");
	}

	private void write(Properties p, String prefix, BaseTimeSchedule s) {
		p.setProperty(prefix + "name", s.getName() == null ? "" : s.getName());
		p.setProperty(prefix + "id", String.valueOf(s.getId()));
		putDate(p, prefix + "start", s.getStartDate());
		putDate(p, prefix + "end", s.getEndDate());
		p.setProperty(prefix + "neverStop", String.valueOf(s.isNeverStop()));
		p.setProperty(prefix + "skipHolidays", String.valueOf(s.isSkipHolidays()));
		p.setProperty(prefix + "option", String.valueOf(s.getSelectedOption()));
		p.setProperty(prefix + "late", s.getLateDays() + "," + s.getLateHours() + "," + s.getLateMinutes());
		if (s instanceof TimeScheduleDaily) {
			p.setProperty(prefix + "kind", "daily");
			p.setProperty(prefix + "interval", String.valueOf(((TimeScheduleDaily) s).getInterval()));
		} else if (s instanceof TimeScheduleWeekly) {
			TimeScheduleWeekly w = (TimeScheduleWeekly) s;
			p.setProperty(prefix + "kind", "weekly");
			p.setProperty(prefix + "interval", String.valueOf(w.getInterval()));
			String days = "";
			for (int d = Calendar.SUNDAY; d <= Calendar.SATURDAY; d++) {
				if (w.isDayofTheWeek(d)) {
					days += (days.length() > 0 ? "," : "") + d;
				}
			}
			p.setProperty(prefix + "days", days);
		} else if (s instanceof TimeScheduleMonthly) {
			TimeScheduleMonthly m = (TimeScheduleMonthly) s;
			p.setProperty(prefix + "kind", "monthly");
			p.setProperty(prefix + "rule", m.isByWeekday() + "," + m.getWeekOfMonth() + "," + m.getDayOfWeek() + ","
					+ m.getDayOfMonth());
		} else if (s instanceof TimeScheduleYearly) {
			TimeScheduleYearly y = (TimeScheduleYearly) s;
			p.setProperty(prefix + "kind", "yearly");
			putDate(p, prefix + "date", y.getDate());
			p.setProperty(prefix + "rule", y.isByWeekday() + "," + y.getWeekOfMonth() + "," + y.getDayOfWeek() + ","
					+ y.getMonth());
		} else {
			p.setProperty(prefix + "kind", "base");
			if (s.getDaily() != null) {
				write(p, prefix + "daily.", s.getDaily());
			}
			if (s.getWeekly() != null) {
				write(p, prefix + "weekly.", s.getWeekly());
			}
			writeList(p, prefix + "monthly.", s.getMonthlySchedules());
			writeList(p, prefix + "yearly.", s.getYearlySchedules());
		}
	}

	private void writeList(Properties p, String prefix, List schedules) {
		p.setProperty(prefix + "count", String.valueOf(schedules.size()));
		for (int i = 0; i < schedules.size(); i++) {
			write(p, prefix + i + ".", (BaseTimeSchedule) schedules.get(i));
		}
	}

	private BaseTimeSchedule read(Properties p, String prefix) {
		String kind = p.getProperty(prefix + "kind");
		if (kind == null) {
			throw new IllegalArgumentException("No schedule under '" + prefix + "'");
		}
		Calendar start = getDate(p, prefix + "start");
		Calendar end = getDate(p, prefix + "end");
		int interval = Integer.parseInt(p.getProperty(prefix + "interval", "0"));
		String[] rule = p.getProperty(prefix + "rule", "false,0,0,0").split(",");
		boolean byWeekday = Boolean.valueOf(rule[0]).booleanValue();
		BaseTimeSchedule s;
		if (kind.equals("daily")) {
			s = new TimeScheduleDaily(start, end, interval);
		} else if (kind.equals("weekly")) {
			TimeScheduleWeekly w = new TimeScheduleWeekly(start, end, interval);
			String days = p.getProperty(prefix + "days", "");
			String[] d = days.length() == 0 ? new String[0] : days.split(",");
			for (int i = 0; i < d.length; i++) {
				w.setDayofTheWeek(Integer.parseInt(d[i]), true);
			}
			s = w;
		} else if (kind.equals("monthly")) {
			s = new TimeScheduleMonthly(start, end, byWeekday, Integer.parseInt(rule[1]), Integer.parseInt(rule[2]),
					Integer.parseInt(rule[3]));
		} else if (kind.equals("yearly")) {
			s = new TimeScheduleYearly(start, end, byWeekday, getDate(p, prefix + "date"), Integer.parseInt(rule[1]),
					Integer.parseInt(rule[2]), Integer.parseInt(rule[3]));
		} else {
			s = new BaseTimeSchedule(null, start, end);
			if (p.getProperty(prefix + "daily.kind") != null) {
				s.setDaily((TimeScheduleDaily) read(p, prefix + "daily."));
			}
			if (p.getProperty(prefix + "weekly.kind") != null) {
				s.setWeekly((TimeScheduleWeekly) read(p, prefix + "weekly."));
			}
			int count = Integer.parseInt(p.getProperty(prefix + "monthly.count", "0"));
			for (int i = 0; i < count; i++) {
				s.addMontlySchedue((TimeScheduleMonthly) read(p, prefix + "monthly." + i + "."));
			}
			count = Integer.parseInt(p.getProperty(prefix + "yearly.count", "0"));
			for (int i = 0; i < count; i++) {
				s.addYearlySchedue((TimeScheduleYearly) read(p, prefix + "yearly." + i + "."));
			}
		}
		s.setName(p.getProperty(prefix + "name", ""));
		s.setId(Integer.parseInt(p.getProperty(prefix + "id", "0")));
		s.setNeverStop(Boolean.valueOf(p.getProperty(prefix + "neverStop")).booleanValue());
		s.setSkipHolidays(Boolean.valueOf(p.getProperty(prefix + "skipHolidays")).booleanValue());
		s.setSelectedOption(Integer.parseInt(p.getProperty(prefix + "option", "0")));
		String[] late = p.getProperty(prefix + "late", "0,0,0").split(",");
		s.setLateDays(Integer.parseInt(late[0]));
		s.setLateHours(Integer.parseInt(late[1]));
		s.setLateMinutes(Integer.parseInt(late[2]));
		return s;
	}

	private static void putDate(Properties p, String key, Calendar date) {
		if (date != null) {
			p.setProperty(key, String.valueOf(date.getTimeInMillis()));
		}
	}

	private static Calendar getDate(Properties p, String key) {
		String millis = p.getProperty(key);
		if (millis == null) {
			return null;
		}
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(Long.parseLong(millis));
		return c;
	}
}
