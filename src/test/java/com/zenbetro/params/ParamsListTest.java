package com.zenbetro.params;

import static org.junit.Assert.*;

import com.zenbetro.mvc.EnumDataProxy;
import com.zenbetro.mvc.EnumItem;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class ParamsListTest {
	private final List events = new ArrayList();

	private ParamsList list() {
		ParamsList pl = new ParamsList();
		pl.addGroup("COLORS", "Colors");
		pl.addProperty(new Property("STEP", Integer.valueOf(10), "Step", null, true, true, true), "COLORS");
		pl.addProperty(new Property("ID", "a-1", "Id", null, false, true, false), "COLORS");
		pl.addPropertyChangeListener("STEP", new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent e) { events.add(e.getNewValue()); }
		});
		return pl;
	}

	@Test
	public void typedValueIsCheckedAndChangeReachesListListeners() {
		ParamsList pl = list();
		ParamsProperty step = pl.getProperty("STEP", "COLORS");
		try {
			step.setValue("20");
			fail("a String was taken by an Integer property");
		} catch (IllegalArgumentException expected) {
		}
		step.setValue(Integer.valueOf(20));
		step.setValue(Integer.valueOf(20));
		assertEquals(Integer.valueOf(20), step.getValue());
		assertEquals("one event per real change", 1, events.size());
		assertNull(pl.getProperty("STEP", "OTHER"));
	}

	@Test(expected = IllegalStateException.class)
	public void readOnlyPropertyRefusesValue() {
		list().getProperty("ID", "COLORS").setValue("b-2");
	}

	@Test
	public void copyIsDetachedFromSource() {
		ParamsList pl = list();
		ParamsList copy = new ParamsList(pl);
		copy.getProperty("STEP", "COLORS").setValue(Integer.valueOf(5));
		assertEquals(Integer.valueOf(10), pl.getProperty("STEP", "COLORS").getValue());
		assertTrue(events.isEmpty());
		assertFalse(copy.getProperty("ID", "COLORS").canWrite());
		assertEquals("Colors", copy.getGroup("COLORS").getDisplayName());
	}

	@Test
	public void enumerationTakesItemsOfItsProxyByIdentity() {
		EnumDataProxy proxy = new EnumDataProxy() {
			public void init() {
				int n = ((Integer)params).intValue();
				items = new EnumItem[n];
				for(int i = 0; i < n; i++)
					items[i] = new EnumItem(Long.valueOf(i), "item" + i);
			}
		};
		proxy.setParams(Integer.valueOf(3));
		proxy.init();
		Property p = new Property("actor", proxy.getItems()[0], "Actor", null, true, true, true);
		p.setAttribute("editorParams", proxy);
		final List seen = new ArrayList();
		p.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent e) { seen.add(e.getNewValue()); }
		});
		p.setValue(new EnumItem(Long.valueOf(0), null));
		assertTrue("the same id is no change", seen.isEmpty());
		p.setValue(((EnumDataProxy)p.getAttribute("editorParams")).getItems()[2]);
		assertEquals("item2", seen.get(0).toString());
	}

	public static class Bean {
		boolean open = true;
		public boolean getOpen() { return open; }
		public void setOpen(boolean open) { this.open = open; }
		public String getLabel() { return "L" + open; }
	}

	@Test
	public void introspectedPropertyGoesThroughGetterAndSetter() throws Exception {
		Bean b = new Bean();
		ParamsProperty p = new WrapIntrospectProperty("Open", "Open", "", b,
				Bean.class.getMethod("getOpen"), Bean.class.getMethod("setOpen", new Class[]{boolean.class}),
				true, true, true);
		p.setValue(Boolean.FALSE);
		assertFalse(b.open);
		b.open = true;
		assertEquals(Boolean.TRUE, p.getValue());
		try {
			p.setValue("no");
			fail("a String was taken by a boolean property");
		} catch (IllegalArgumentException expected) {
		}
		ParamsProperty label = new WrapIntrospectProperty("Label", "Label", "", b,
				Bean.class.getMethod("getLabel"), null, true, true, true);
		assertFalse(label.canWrite());
		assertEquals("Ltrue", label.getValue());
	}
}
