package com.zenbetro.workflow.gui;

import com.zenbetro.cad.NameId;
import com.zenbetro.f.ui.schedule.ScheduleEditorPanel;
import com.zenbetro.scheduling.TimeSchedule;
import com.zenbetro.scheduling.serializers.BaseTimeScheduleSerializer;
import com.zenbetro.workflow.WorkflowSession;

import java.awt.BorderLayout;

import javax.swing.JComponent;

/**
 * The schedule view: the recurrence schedule editor over a schedule stored on the server. load
 * and save go through the session's schedule chooser; the view is modified while the edited
 * schedule differs from the one last loaded, saved or made new.
 */
public class ScheduleView extends JComponent {

	private ScheduleEditorPanel editor = new ScheduleEditorPanel();
	private String stored;

	public ScheduleView() {
		setLayout(new BorderLayout());
		editor.addTo(this);
		createNew();
	}

	public boolean isModified() {
		return !text().equals(stored);
	}

	public void createNew() {
		editor.resetSchedule();
		stored = text();
	}

	public void load(Object unused) {
		NameId nm = WorkflowSession.getInstance().selectSchedule(editor.getName(), true, true);
		if (nm == null || nm.getId() == null)
			return;
		TimeSchedule s = WorkflowSession.getInstance().loadTimeSchedule(nm.getIdValue());
		if (s == null)
			return;
		editor.setSchedule(s);
		stored = text();
	}

	public void save(Object unused) {
		NameId nm = WorkflowSession.getInstance().selectSchedule(editor.getName(), false, false);
		if (nm != null && WorkflowSession.getInstance().saveTimeSchedule(editor.getSchedule(), nm)) {
			editor.setName(nm.getName());
			stored = text();
		}
	}

	private String text() {
		return new BaseTimeScheduleSerializer().serialize(editor.getSchedule());
	}
}
