package com.zenbetro.mvc.swing.tree1;

import static org.junit.Assert.*;

import com.zenbetro.params.tree.TreePropData;
import com.zenbetro.params.tree.TreePropNodeDefinitionFactory;
import com.zenbetro.params.tree.TreeTablePropNode;

import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Assume;
import org.junit.Test;

public class JPropertyTreeTableModelTest {
	static TreeTablePropNode node(TreeTablePropNode parent, String name, String type) {
		TreeTablePropNode n = new TreeTablePropNode(parent, name, name, null);
		n.setNodeType(type);
		if(parent != null)
			parent.addNode(n);
		return n;
	}

	@Test
	public void moveAndAddKeepViewAndDataTreesInStep() {
		TreePropData data = new TreePropData();
		data.addColumn("Name", Object.class);
		TreeTablePropNode root = node(null, "root", "root");
		data.setRootNode(root);
		TreeTablePropNode sales = node(root, "Sales", "department");
		TreeTablePropNode dev = node(root, "Dev", "department");
		node(sales, "Ann", "employee");
		PropertyMutableTreeTableNode vRoot = JPropertyTreeTableModel.generateTree(data);
		JPropertyTreeTableModel model = new JPropertyTreeTableModel(vRoot, true, data);
		PropertyMutableTreeTableNode vSales = (PropertyMutableTreeTableNode)vRoot.getChildAt(0);
		PropertyMutableTreeTableNode vDev = (PropertyMutableTreeTableNode)vRoot.getChildAt(1);

		model.moveNode((PropertyMutableTreeTableNode)vSales.getChildAt(0), vDev);
		assertEquals(0, vSales.getChildCount());
		assertEquals("Ann", vDev.getChildAt(0).toString());
		assertEquals(0, sales.getNodeNum());
		assertEquals("Ann", dev.getNode(0).getName());

		model.addNode(new PropertyMutableTreeTableNode(new TreeTablePropNode(root, "QA", "QA", null)), vRoot);
		assertEquals(3, vRoot.getChildCount());
		assertEquals("QA", root.getNode(2).getName());
	}

	@Test
	public void aDropBelowTheLastRowIsRefused() {
		assertFalse(new JPropertyTreeTable.Node_DND(null, -1, new int[]{0}).doIt());
	}

	@Test
	public void factoryOffersParentsAcceptingTheWholeSelectionAndCommonActions() {
		TreePropNodeDefinitionFactory f = new TreePropNodeDefinitionFactory() {
			{
				Map dep = new LinkedHashMap();
				dep.put("Add", "NodeAddNew_ActionListener");
				dep.put("Move", "NodeMove_ActionListener");
				dep.put("Delete", "NodeDelete_ActionListener");
				Map emp = new LinkedHashMap();
				emp.put("Move", "NodeMove_ActionListener");
				emp.put("Rename", "NodeRename_ActionListener");
				define("department", Arrays.asList("department", "employee"), dep, null);
				define("team", Arrays.asList("employee"), emp, "NodeRename_ActionListener");
				define("employee", null, emp, "NodeRename_ActionListener");
			}
		};
		assertEquals(Arrays.asList("department", "team"), f.getSelectionAcceptableNodeTypes(Arrays.asList("employee")));
		assertEquals(Arrays.asList("department"), f.getSelectionAcceptableNodeTypes(Arrays.asList("employee", "department")));
		assertEquals("{Move=NodeMove_ActionListener}",
				f.getMultipleNodeActionListeners(Arrays.asList("department", "employee")).toString());
		assertEquals("rename acts on one node", "{Move=NodeMove_ActionListener}",
				f.getMultipleNodeActionListeners(Arrays.asList("employee", "employee")).toString());
		assertNull(f.getMultipleNodeActionListeners(Arrays.asList("employee", "unknown")));
	}

	/** Default action of the test nodes; counts its runs. */
	public static class CountingAction implements ActionListener {
		static int runs;
		public void actionPerformed(ActionEvent e) { runs++; }
	}

	@Test
	public void aDoubleClickRunsTheDefaultActionOnce() {
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		TreePropData data = new TreePropData();
		data.addColumn("Name", Object.class);
		data.setNodeDefinitionFactory(new TreePropNodeDefinitionFactory() {
			{ define("employee", null, null, CountingAction.class.getName()); }
		});
		data.setRootNode(node(null, "Ann", "employee"));
		JPropertyTreeTable table = new JPropertyTreeTable(
				new JPropertyTreeTableModel(JPropertyTreeTableModel.generateTree(data), true, data), true);
		table.setSize(300, 100);
		Rectangle r = table.getTree().getRowBounds(0);
		int x = r.x + r.width / 2, y = r.y + r.height / 2;
		CountingAction.runs = 0;
		int[] ids = {MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED};
		for (int i = 0; i < ids.length; i++)
			table.processMouseEvent(new MouseEvent(table, ids[i], 0L,
					i == 0 ? InputEvent.BUTTON1_DOWN_MASK : 0, x, y, 2, false, MouseEvent.BUTTON1));
		assertEquals(1, CountingAction.runs);
	}
}
