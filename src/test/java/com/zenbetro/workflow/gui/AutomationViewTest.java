package com.zenbetro.workflow.gui;

import static org.junit.Assert.*;

import java.io.File;

import javax.swing.JTable;
import javax.swing.JScrollPane;

import org.junit.Test;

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
}
