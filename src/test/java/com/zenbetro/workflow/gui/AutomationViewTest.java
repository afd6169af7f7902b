package com.zenbetro.workflow.gui;

import static org.junit.Assert.*;

import com.zenbetro.cad.NameId;
import com.zenbetro.scheduling.BaseTimeSchedule;
import com.zenbetro.workflow.WorkflowSession;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JScrollPane;

import org.junit.Test;

import taskserver.TaskServer;

public class AutomationViewTest {

	@Test
	public void rowsSurviveSaveAndLoad() throws Exception {
		AutomationView view = AutomationView.create();
		JTable table = (JTable)((JScrollPane)view.getComponent(0)).getViewport().getView();
		assertFalse(view.isModified());
		table.setValueAt("Order", 0, 0);
		table.setValueAt("Mondays", 0, 1);
		assertTrue(view.isModified());
		File f = File.createTempFile("automation", ".properties");
		f.deleteOnExit();
		view.save(f.getPath());
		assertFalse(view.isModified());
		view.createNew();
		assertEquals("", table.getValueAt(0, 0));
		view.load(f.getPath());
		assertEquals("Order", table.getValueAt(0, 0));
		assertEquals("Mondays", table.getValueAt(0, 1));
		assertFalse(view.isModified());
	}

	static JComboBox choices(JTable table, int column) {
		return (JComboBox)((DefaultCellEditor)table.getColumnModel().getColumn(column).getCellEditor()).getComponent();
	}

	static List names(JComboBox box) {
		List names = new ArrayList();
		for (int i = 0; i < box.getItemCount(); i++)
			names.add(box.getItemAt(i));
		Collections.sort(names);
		return names;
	}

	@Test(timeout = 20000)
	public void rowsPickFromTheServersWorkflowsAndSchedules() throws Exception {
		TaskServer server = WorkflowOnServerTest.logInAsAnna();
		try {
			assertTrue(WorkflowSession.getInstance().saveTimeSchedule(new BaseTimeSchedule(), new NameId("Daily", Integer.valueOf(-1))));

			AutomationView view = AutomationView.create();
			JTable table = (JTable)((JScrollPane)view.getComponent(0)).getViewport().getView();
			view.refresh();
			assertEquals(List.of("Complaint", "Order handling"), names(choices(table, 0)));
			assertEquals(List.of("Daily"), names(choices(table, 1)));
			table.editCellAt(0, 0);
			choices(table, 0).setSelectedItem("Order handling");
			assertEquals("Order handling", table.getValueAt(0, 0));

			// a workflow stored under a new name is offered after the next refresh
			WorkflowSession.getInstance().getClientUI().renameWF(Integer.valueOf(2), "Returns");
			view.refresh();
			assertEquals(List.of("Order handling", "Returns"), names(choices(table, 0)));
		} finally {
			WorkflowOnServerTest.setSession("clientUI", null);
			server.stop();
		}
	}
}
