package com.zenbetro.params.tree;

import static org.junit.Assert.*;

import org.junit.Test;

public class TreePropNodeTest {
	@Test
	public void movingANodeDetachesItFromItsOldParent() {
		TreeTablePropNode root = new TreeTablePropNode(null, null, null, null);
		TreeTablePropNode a = new TreeTablePropNode(root, Long.valueOf(1), "a", null);
		TreeTablePropNode b = new TreeTablePropNode(root, Long.valueOf(2), "b", null);
		TreeTablePropNode e = new TreeTablePropNode(a, Long.valueOf(3), "e", "x");
		root.addNode(a);
		root.addNode(b);
		a.addNode(e);
		assertEquals(1, a.getNodeNum());

		e.getParent().removeNode(e);
		e.setParent(b);
		assertEquals(0, a.getNodeNum());
		assertSame(e, b.getNode(0));
		assertSame(b, e.getParent());
	}

	@Test
	public void acceptsOnlyListedTypesWhenItAllowsChildren() {
		TreeTablePropNode dep = new TreeTablePropNode(null, Long.valueOf(1), "d", null);
		dep.addAcceptChildrenType("employee");
		assertTrue(dep.isAcceptChildren("employee"));
		assertFalse(dep.isAcceptChildren("department"));
		dep.setAllowChildrens(false);
		assertFalse(dep.isAcceptChildren("employee"));
	}

	@Test
	public void valueColumnEditsValueAndColumnZeroTheName() {
		TreeTablePropNode n = new TreeTablePropNode(null, "k", "n", "v");
		n.setCellEditor("javax.swing.DefaultCellEditor");
		n.setValueAt("w", 1);
		n.setValueAt("m", 0);
		assertEquals("w", n.getValue());
		assertEquals("m", n.getValueAt(0));
		assertNull(n.getValueAt(2));
		assertEquals("javax.swing.DefaultCellEditor", n.getColumnCellEditor(1));
		assertNull(n.getColumnCellEditor(0));
		n.setValue(null);
		assertFalse("an edited value column needs a value", n.checkValue());
	}
}
