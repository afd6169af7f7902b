package com.zenbetro.mvc.swing;

import static org.junit.Assert.*;

import com.zenbetro.mvc.CustomParamListController;
import com.zenbetro.params.ParamsList;
import com.zenbetro.params.Property;
import com.zenbetro.params.info.GroupInfo;
import com.zenbetro.params.info.ListInfo;
import com.zenbetro.params.info.ParamInfo;

import java.awt.GraphicsEnvironment;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.Assume;
import org.junit.Test;

public class CustomizableEditPanelTest {
	@Test
	public void okAppliesTheTypedEditInProgressAndCancelReturnsToTheLastApplied() {
		ParamsList pl = new ParamsList();
		pl.addProperty(new Property("count", Integer.valueOf(3), "Count", null, true, true, true), "G");
		ListInfo li = new ListInfo(pl);
		li.setCommitEnabled(false);
		GroupInfo gi = new GroupInfo("G");
		gi.addParamInfo(new ParamInfo("count"));
		li.addGroupInfo(gi);
		final int[] applied = {0};
		CustomParamListController c = new CustomParamListController(li, "model");
		c.addModelChangeListener(e -> applied[0]++);
		CustomizableEditPanel panel = new CustomizableEditPanel(c, 1, CustomizableEditPanel.DEF_SIZE);
		JTable table = (JTable)panel.views.get(0);

		table.editCellAt(0, 1);
		((JTextField)table.getEditorComponent()).setText("7");
		panel.okButton.doClick();
		assertEquals(Integer.valueOf(7), pl.getProperty("count", "G").getValue());
		assertEquals(1, applied[0]);

		table.setValueAt("9", 0, 1);
		assertEquals("not applied before OK", Integer.valueOf(7), pl.getProperty("count", "G").getValue());
		panel.cancelButton.doClick();
		assertEquals(Integer.valueOf(7), table.getValueAt(0, 1));
		panel.okButton.doClick();
		assertEquals(Integer.valueOf(7), pl.getProperty("count", "G").getValue());
	}

	@Test
	public void cancelClosesTheDialogButNotAFrame() {
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		ParamsList pl = new ParamsList();
		pl.addProperty(new Property("name", "State 1", "Name", null, true, true, true), "G");
		ListInfo li = new ListInfo(pl);
		GroupInfo gi = new GroupInfo("G");
		gi.addParamInfo(new ParamInfo("name"));
		li.addGroupInfo(gi);
		CustomizableEditPanel panel = new CustomizableEditPanel(new CustomParamListController(li, "model"), 1, CustomizableEditPanel.DEF_SIZE);
		JDialog dialog = new JDialog((JFrame)null, "State 1");
		dialog.getContentPane().add(panel);
		dialog.pack();
		dialog.setVisible(true);
		panel.cancelButton.doClick();
		assertFalse(dialog.isDisplayable());

		JFrame frame = new JFrame();
		frame.getContentPane().add(panel);
		frame.pack();
		frame.setVisible(true);
		panel.cancelButton.doClick();
		assertTrue(frame.isDisplayable());
		frame.dispose();
	}
}
