package com.zenbetro.f.ui.schedule;

import com.zenbetro.scheduling.BaseTimeSchedule;
import com.zenbetro.scheduling.TimeSchedule;
import com.zenbetro.scheduling.basic.TimeScheduleDaily;
import com.zenbetro.scheduling.basic.TimeScheduleMonthly;
import com.zenbetro.scheduling.basic.TimeScheduleWeekly;
import com.zenbetro.scheduling.basic.TimeScheduleYearly;
import com.zenbetro.scheduling.serializers.BaseTimeScheduleSerializer;

import java.awt.Container;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Calendar;

import javax.swing.UIManager;

/**
 * <p> A simple schedule editor for <code>TimeSchedule</code> bean objects.
 * Its methods can be used to set and get current content wrapped into a TimeSchedule bean.</p>
 * <p/>
 * <p> This class has a demo method that shows the editor with a sample TimeSchedule.</p>
 */

public class ScheduleEditorPanel implements ScheduleEditor {

	/**
	 * The TimeSchedule class to simulate the service and to store values.
	 */
	private BaseTimeSchedule schedule = null;

	/**
	 * This is the actual UI entry point as a convenience component.
	 */
	private ScheduleEditorView view = new ScheduleEditorView();

	/**
	 * Constructor
	 */
	public ScheduleEditorPanel() {
		schedule = new BaseTimeSchedule();
		// Replaces the view built by the field initializer so that the view edits this schedule.
		view = new ScheduleEditorView(schedule);
	}

	/**
	 * Constructor
	 */
	public ScheduleEditorPanel(BaseTimeSchedule schedule) {
		this.schedule = schedule;
		this.view = new ScheduleEditorView(schedule);
	}

	/**
	 * It is mostly for test purposes, to test as a standalone.
	 * 
	 * @param args
	 */
	public static void showDemo(String[] args) {
		try {
			// If this look and feel cannot be loaded, the error is only printed and the demo
			// continues with the current look and feel.
			UIManager.setLookAndFeel("com.incors.plaf.kunststoff.KunststoffLookAndFeel");
		} catch (Exception e) {
			e.printStackTrace();
		}
		new BaseTimeScheduleSerializer();
		BaseTimeSchedule schedule = new BaseTimeSchedule("baseName", Calendar.getInstance(), null);
		schedule.setNeverStop(false);
		schedule.setSkipHolidays(true);
		schedule.setSelectedOption(BaseTimeSchedule.OPTION_WEEKLY);
		schedule.setLateDays(2);
		schedule.setLateHours(3);
		schedule.setLateMinutes(4);
		schedule.addMontlySchedue(new TimeScheduleMonthly(Calendar.getInstance(), Calendar.getInstance(), true, 1, 2,
				13));
		schedule.addYearlySchedue(new TimeScheduleYearly(Calendar.getInstance(), Calendar.getInstance(), true, Calendar
				.getInstance(), 1, 1, 1));
		schedule.setDaily(new TimeScheduleDaily(Calendar.getInstance(), Calendar.getInstance(), 3));
		schedule.setWeekly(new TimeScheduleWeekly(Calendar.getInstance(), Calendar.getInstance(), 2));
		schedule.getWeekly().setDayofTheWeek(2, true);
		Calendar since = Calendar.getInstance();
		// Starts the sample schedule five days in the past.
		since.add(Calendar.DAY_OF_YEAR, -5);
		schedule.setStartDate(since);

		ScheduleEditorPanel scheduleEditor = new ScheduleEditorPanel();
		scheduleEditor.setSchedule(schedule);
		scheduleEditor.showInFrame();
	}

	public static void main(String[] args) {
		showDemo(args);
	}

	// ----------------------------------------------------------------------------
	// --- ScheduleEditor interface implementation
	// ----------------------------------------------------------------------------

	public void addTo(Container panelContainer) {
		// An AWT component has one parent, so adding the view here detaches it from any earlier
		// container or frame.
		panelContainer.add(view);
		view.setVisible(true);
	}

	public void showInFrame() {
		// Each call opens a new frame and moves the view into it.
		final Frame frame = new Frame();
		frame.add(view);
		frame.pack();
		frame.setLocationRelativeTo(null);
		frame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				frame.dispose();
			}
		});
		view.setVisible(true);
		frame.setVisible(true);
	}

	public TimeSchedule getSchedule() {
		// Returns the view's schedule, not the field, so edits made in the view are included.
		return view.getSchedule();
	}

	public void setSchedule(TimeSchedule sched) {
		// Any TimeSchedule that is not a BaseTimeSchedule fails here with a ClassCastException.
		this.schedule = (BaseTimeSchedule) sched;
		view.setSchedule(schedule);
		view.refresh();
	}

	public void resetSchedule() {
		schedule = new BaseTimeSchedule();
		view.setSchedule(schedule);
		view.refresh();
	}

	public boolean isValid() {
		if (view.isScheduleValid()) {
			return true;
		}
		return false;
	}

	public void cleanup() {
	}

	public void setName(String aName) {
		// Name and id are read from and written to the view's current schedule.
		view.getSchedule().setName(aName);
	}

	public void setId(int anId) {
		view.getSchedule().setId(anId);
	}

	public String getName() {
		return view.getSchedule().getName();
	}

	public int getId() {
		return view.getSchedule().getId();
	}

	public void hide() {
		view.setVisible(false);
	}

}
