package com.zenbetro.mvc.swing;

import static org.junit.Assert.*;

import com.zenbetro.mvc.AbstractGroupController;
import com.zenbetro.mvc.EnumDataProxy;
import com.zenbetro.mvc.EnumItem;
import com.zenbetro.params.ParamsList;
import com.zenbetro.params.Property;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;

import org.junit.Test;

public class JPropertyTableTest {
	@Test
	public void editsTypedEnumeratedAndReadOnlyRows() {
		ParamsList pl = new ParamsList();
		EnumItem[] items = {new EnumItem(Long.valueOf(1), "one"), new EnumItem(Long.valueOf(2), "two")};
		Property kind = new Property("kind", items[0], "Kind", null, true, true, true);
		kind.setAttribute("editorParams", new EnumDataProxy(items));
		pl.addProperty(kind, "G");
		pl.addProperty(new Property("step", Integer.valueOf(3), "Step", null, true, true, true), "G");
		pl.addProperty(new Property("id", "x", "Id", null, false, true, true), "G");
		JPropertyTable t = new JPropertyTable(new AbstractGroupController(pl.getGroup("G"), null));

		JComboBox box = (JComboBox)((DefaultCellEditor)t.getCellEditor(0, 1)).getComponent();
		assertEquals(2, box.getItemCount());
		assertEquals("two", box.getItemAt(1).toString());
		t.setValueAt(items[1], 0, 1);
		assertSame(items[1], kind.getValue());

		t.setValueAt("many", 1, 1);
		assertEquals("a refused value leaves the old one", Integer.valueOf(3), t.getValueAt(1, 1));
		assertFalse(t.isCellEditable(2, 1));
		assertFalse(t.isCellEditable(1, 0));
		assertEquals("Step", t.getValueAt(1, 0));
	}
}
