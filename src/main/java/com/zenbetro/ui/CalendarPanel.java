/*
 * Moves the edit calendar to a given date and refreshes its labels to match.
 */
package com.zenbetro.ui;

import com.zenbetro.swing.calendar.JCalendarPanel;

import java.util.Calendar;
import java.util.Date;

public class CalendarPanel extends JCalendarPanel {
    public void setTime(Date time) {
	Calendar calendar = getEditCalendar();
	calendar.setTime(time);
	initLabels();
    }
}
