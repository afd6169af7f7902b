package com.zenbetro.params;

import static org.junit.Assert.*;

import java.util.Arrays;

import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

import org.junit.Test;

public class ParamsManagerTest {
	@Test
	public void keepsClassListsAndNamedVariants() {
		ParamsManager pm = ParamsManager.instance();
		ParamsList own = new ParamsList();
		ParamsList red = new ParamsList();
		ParamsList blue = new ParamsList();
		pm.addClassInfo(StringBuilder.class, own);
		pm.addClassVariant(StringBuffer.class, red, "red");
		pm.addClassVariant(StringBuffer.class, blue, "blue");
		pm.addClassVariant(StringBuffer.class, blue, "red");

		assertTrue(pm.getClasses().containsAll(Arrays.asList("java.lang.StringBuilder", "java.lang.StringBuffer")));
		assertSame(own, pm.getClassSpecificParams("java.lang.StringBuilder"));
		assertEquals(0, pm.getClassSpecificParams("java.lang.StringBuffer").getGroupCount());
		assertEquals(Arrays.asList("red", "blue"), pm.getVariantNames(StringBuffer.class));
		assertSame(blue, pm.getClassVariant(StringBuffer.class, "red"));
		assertNull(pm.getClassVariant(StringBuilder.class, "red"));
		assertTrue(pm.getVariantNames(null).isEmpty());
	}

	@Test
	public void checksClassNamesAgainstABaseType() {
		assertTrue(ParamsManager.isInstanceOf(TableCellEditor.class, "javax.swing.DefaultCellEditor"));
		assertFalse(ParamsManager.isInstanceOf(TableCellEditor.class, JTable.class.getName()));
		assertFalse(ParamsManager.isInstanceOf(TableCellEditor.class, "no.such.Editor"));
	}
}
