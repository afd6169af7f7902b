package com.zenbetro.workflow.gui;

import static org.junit.Assert.*;

import com.zenbetro.cad.NameId;
import com.zenbetro.scheduling.BaseTimeSchedule;
import com.zenbetro.workflow.WorkflowSession;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Properties;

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
		// The table is the viewport view of the scroll pane that is the view's first child.
		JTable table = (JTable)((JScrollPane)view.getComponent(0)).getViewport().getView();
		assertFalse(view.isModified());
		// A new view starts with one empty row and no changes.
		assertEquals(1, table.getRowCount());
		// a chosen workflow is followed by an empty row for the next pair
		table.setValueAt("Order", 0, 0);
		table.setValueAt("Mondays", 0, 1);
		assertEquals(2, table.getRowCount());
		table.setValueAt("Returns", 1, 0);
		table.setValueAt("Mondays", 1, 1);
		// Filling the second row appends a third, empty one.
		assertEquals(3, table.getRowCount());
		assertTrue(view.isModified());
		File f = File.createTempFile("automation", ".properties");
		f.deleteOnExit();
		view.save(f.getPath());
		assertFalse(view.isModified());
		Properties saved = new Properties();
		try (FileInputStream in = new FileInputStream(f)) {
			saved.load(in);
		}
		// Only filled rows are written, under keys "row.N", with the workflow and schedule joined
		// by "|"; the trailing empty row is not stored.
		assertEquals(Map.of("row.0", "Order|Mondays", "row.1", "Returns|Mondays"), saved);

		// createNew drops all rows but the single empty one.
		view.createNew();
		assertEquals(1, table.getRowCount());
		view.load(f.getPath());
		// Load restores the two stored rows and appends the empty row after them.
		assertEquals(3, table.getRowCount());
		assertEquals("Returns", table.getValueAt(1, 0));
		assertEquals("Mondays", table.getValueAt(1, 1));
		assertEquals("", table.getValueAt(2, 0));
		assertFalse(view.isModified());
	}

	/**
	 * Each column's editor is a DefaultCellEditor around a JComboBox, which is returned so its
	 * items can be read or picked.
	 */
	static JComboBox choices(JTable table, int column) {
		return (JComboBox)((DefaultCellEditor)table.getColumnModel().getColumn(column).getCellEditor()).getComponent();
	}

	static List names(JComboBox box) {
		List names = new ArrayList();
		for (int i = 0; i < box.getItemCount(); i++)
			names.add(box.getItemAt(i));
		// Sorting makes the assertions independent of the order the combo box lists its items in.
		Collections.sort(names);
		return names;
	}

	@Test(timeout = 20000)
	public void rowsPickFromTheServersWorkflowsAndSchedules() throws Exception {
		TaskServer server = WorkflowOnServerTest.logInAsAnna();
		try {
			// Stores a schedule named Daily; after refresh it is the only schedule offered in the
			// second column.
			assertTrue(WorkflowSession.getInstance().saveTimeSchedule(new BaseTimeSchedule(), new NameId("Daily", Integer.valueOf(-1))));

			AutomationView view = AutomationView.create();
			JTable table = (JTable)((JScrollPane)view.getComponent(0)).getViewport().getView();
			// refresh reloads both combo boxes from the server, which already holds the workflows
			// Complaint and Order handling.
			view.refresh();
			assertEquals(List.of("Complaint", "Order handling"), names(choices(table, 0)));
			assertEquals(List.of("Daily"), names(choices(table, 1)));
			table.editCellAt(0, 0);
			// Picking an item in the combo box of a DefaultCellEditor stops editing, which writes
			// the item into the cell.
			choices(table, 0).setSelectedItem("Order handling");
			assertEquals("Order handling", table.getValueAt(0, 0));

			// a workflow stored under a new name is offered after the next refresh
			WorkflowSession.getInstance().getClientUI().renameWF(Integer.valueOf(2), "Returns");
			view.refresh();
			assertEquals(List.of("Order handling", "Returns"), names(choices(table, 0)));
		} finally {
			// Clears the session's client by reflection so later tests do not reach the stopped
			// server.
			WorkflowOnServerTest.setSession("clientUI", null);
			server.stop();
		}
	}
}
