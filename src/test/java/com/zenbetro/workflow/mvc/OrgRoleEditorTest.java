/*
 * Checks that OrgRoleEditor, editing one row of a property table of org roles, rejects blank names
 * and names already used by another row, but accepts the row's own current name.
 */
package com.zenbetro.workflow.mvc;

import static org.junit.Assert.*;

import com.zenbetro.mvc.AbstractGroupController;
import com.zenbetro.mvc.swing.JPropertyTable;
import com.zenbetro.params.ParamsList;
import com.zenbetro.params.Property;
import com.zenbetro.workflow.OrgRole;

import javax.swing.JTextField;

import org.junit.Test;

public class OrgRoleEditorTest {
	@Test
	public void refusesAnEmptyNameAndTheNameOfAnotherRow() {
		ParamsList pl = new ParamsList();
		pl.addProperty(new Property("r0", new OrgRole(0, "Clerk"), "Clerk", null, true, true, true), "G");
		pl.addProperty(new Property("r1", new OrgRole(1, "Manager"), "Manager", null, true, true, true), "G");
		JPropertyTable table = new JPropertyTable(new AbstractGroupController(pl.getGroup("G"), null));
		OrgRoleEditor editor = new OrgRoleEditor();
		// Starts editing row 0, whose current value is the first role's name.
		JTextField field = (JTextField)editor.getTableCellEditorComponent(table, "Clerk", true, 0, 0);

		// The padded text is still refused, so the duplicate check evidently compares trimmed
		// names.
		field.setText(" Manager ");
		assertFalse(editor.stopCellEditing());
		field.setText("  ");
		assertFalse(editor.stopCellEditing());
		field.setText("Clerk");
		assertTrue("its own row's name is kept", editor.stopCellEditing());
		assertEquals("Clerk", editor.getCellEditorValue());
	}
}
