/*
 * Drives a ScheduleEditorPanel through its own buttons, which are found by their text after the
 * panel is added to a host. After each click, isValid and the schedule from getSchedule are
 * checked. Save stores a state that Reset brings back; an editor built over a given schedule
 * resets that same object to how it was at construction.
 */
package com.zenbetro.f.ui.schedule;

import static org.junit.Assert.*;

import com.zenbetro.scheduling.BaseTimeSchedule;

import java.awt.Component;
import java.awt.Container;

import javax.swing.AbstractButton;
import javax.swing.JPanel;

import org.junit.Test;

public class ScheduleEditorPanelTest {

	/**
	 * Searches the component tree depth-first and returns the first button whose text matches
	 * exactly, or null. A null result makes the doClick that follows throw.
	 */
	static AbstractButton button(Container c, String text) {
		for (Component child : c.getComponents()) {
			if (child instanceof AbstractButton && text.equals(((AbstractButton) child).getText())) {
				return (AbstractButton) child;
			}
			if (child instanceof Container) {
				AbstractButton found = button((Container) child, text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	@Test
	public void editorValidatesEditsThroughItsControlsAndResets() {
		ScheduleEditorPanel editor = new ScheduleEditorPanel();
		JPanel host = new JPanel();
		// The buttons only become reachable from host after addTo.
		editor.addTo(host);
		assertFalse("no name yet", editor.isValid());
		editor.setName("Reports");
		assertTrue(editor.isValid());

		// Weekly with no weekday is invalid, and Monthly stays invalid until Add creates one
		// monthly entry.
		button(host, "Weekly").doClick();
		assertFalse("no weekday chosen", editor.isValid());
		button(host, "Monthly").doClick();
		assertFalse("no monthly entry", editor.isValid());
		button(host, "Add").doClick();
		BaseTimeSchedule schedule = (BaseTimeSchedule) editor.getSchedule();
		assertEquals(BaseTimeSchedule.OPTION_MONTHLY, schedule.getSelectedOption());
		assertEquals(1, schedule.getMonthlySchedules().size());
		assertTrue(editor.isValid());

		// Save keeps the state with one monthly entry and the name, Clear empties it, and Reset
		// restores what Save kept.
		button(host, "Save").doClick();
		button(host, "Clear").doClick();
		assertFalse(editor.isValid());
		button(host, "Reset").doClick();
		assertEquals(1, ((BaseTimeSchedule) editor.getSchedule()).getMonthlySchedules().size());
		assertEquals("Reports", editor.getName());
	}

	@Test
	public void resetPutsTheScheduleBackInPlace() {
		BaseTimeSchedule schedule = new BaseTimeSchedule();
		schedule.setName("Reports");
		// The editor works on the schedule passed in here, and the last assertion checks that same
		// instance.
		ScheduleEditorPanel editor = new ScheduleEditorPanel(schedule);
		JPanel host = new JPanel();
		editor.addTo(host);
		button(host, "Monthly").doClick();
		button(host, "Add").doClick();
		// Reset undoes the Monthly and Add clicks on the given schedule: no monthly entries, and
		// the option is back to daily.
		button(host, "Reset").doClick();
		assertSame(schedule, editor.getSchedule());
		assertEquals(0, schedule.getMonthlySchedules().size());
		assertEquals(BaseTimeSchedule.OPTION_DAILY, schedule.getSelectedOption());
	}
}
