/*
 * Fills the browser tree with two groups of employee names from StaffManager, active ones under
 * "+" and inactive ones under "-", each labelled with its count.
 */
package com.zenbetro.workflow.gui.staff.pool;

import com.zenbetro.container.BrowserView;
import com.zenbetro.workflow.Employee2;
import com.zenbetro.workflow.StaffManager;
import com.zenbetro.workflow.designer.DesignerFactory;

import java.util.Iterator;
import java.util.Map;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/**
 * The employee pool: the active and the inactive employees of StaffManager, by name.
 */
public class EmplPoolView extends BrowserView {

	public void refresh() {
		DefaultMutableTreeNode root = new DefaultMutableTreeNode(DesignerFactory.messages.getString("DlgOrganization_Staff"));
		root.add(group("+", StaffManager.getInstance().getActiveEmployees()));
		root.add(group("-", StaffManager.getInstance().getInactiveEmployees()));
		tree.setModel(new DefaultTreeModel(root));
		// getRowCount is reread on each pass, so rows revealed by an expansion are expanded too.
		for (int i = 0; i < tree.getRowCount(); i++)
			tree.expandRow(i);
	}

	private DefaultMutableTreeNode group(String name, Map employees) {
		// The label is the sign and the map size, such as "+ 3". Names keep the map's iteration
		// order.
		DefaultMutableTreeNode n = new DefaultMutableTreeNode(name + " " + employees.size());
		for (Iterator it = employees.values().iterator(); it.hasNext();)
			n.add(new DefaultMutableTreeNode(((Employee2)it.next()).getName()));
		return n;
	}
}
