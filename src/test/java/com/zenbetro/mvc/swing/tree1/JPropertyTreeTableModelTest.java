package com.zenbetro.mvc.swing.tree1;

import static org.junit.Assert.*;

import com.zenbetro.params.tree.TreePropData;
import com.zenbetro.params.tree.TreePropNodeDefinitionFactory;
import com.zenbetro.params.tree.TreeTablePropNode;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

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
		assertEquals(Arrays.asList("department", "team"), f.getSlectionAcceptableNodeTypes(Arrays.asList("employee")));
		assertEquals(Arrays.asList("department"), f.getSlectionAcceptableNodeTypes(Arrays.asList("employee", "department")));
		assertEquals("{Move=NodeMove_ActionListener}",
				f.getMultipleNodeActionListeners(Arrays.asList("department", "employee")).toString());
		assertEquals("rename acts on one node", "{Move=NodeMove_ActionListener}",
				f.getMultipleNodeActionListeners(Arrays.asList("employee", "employee")).toString());
		assertNull(f.getMultipleNodeActionListeners(Arrays.asList("employee", "unknown")));
	}
}
