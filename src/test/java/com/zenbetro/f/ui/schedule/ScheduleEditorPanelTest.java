package com.zenbetro.f.ui.schedule;

import static org.junit.Assert.*;

import com.zenbetro.scheduling.BaseTimeSchedule;

import java.awt.Component;
import java.awt.Container;

import javax.swing.AbstractButton;
import javax.swing.JPanel;

import org.junit.Test;

public class ScheduleEditorPanelTest {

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
		editor.addTo(host);
		assertFalse("no name yet", editor.isValid());
		editor.setName("Reports");
		assertTrue(editor.isValid());

		button(host, "Weekly").doClick();
		assertFalse("no weekday chosen", editor.isValid());
		button(host, "Monthly").doClick();
		assertFalse("no monthly entry", editor.isValid());
		button(host, "Add").doClick();
		BaseTimeSchedule schedule = (BaseTimeSchedule) editor.getSchedule();
		assertEquals(BaseTimeSchedule.OPTION_MONTHLY, schedule.getSelectedOption());
		assertEquals(1, schedule.getMonthlySchedules().size());
		assertTrue(editor.isValid());

		button(host, "Save").doClick();
		button(host, "Clear").doClick();
		assertFalse(editor.isValid());
		button(host, "Reset").doClick();
		assertEquals(1, ((BaseTimeSchedule) editor.getSchedule()).getMonthlySchedules().size());
		assertEquals("Reports", editor.getName());
	}
}
