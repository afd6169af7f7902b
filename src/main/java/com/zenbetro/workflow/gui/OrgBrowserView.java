/*
 * Each refresh rebuilds the whole tree model, recursing from the root department through
 * sub-departments before employees, and then expands every row.
 */
package com.zenbetro.workflow.gui;

import com.zenbetro.container.BrowserView;
import com.zenbetro.workflow.Department;
import com.zenbetro.workflow.Employee2;
import com.zenbetro.workflow.StaffManager;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/**
 * The organization as a tree: the departments of StaffManager from the root down, each with its
 * employees.
 */
public class OrgBrowserView extends BrowserView {

	public void refresh() {
		Department root = StaffManager.getInstance().getRootDepartment();
		// Without a root department, the tree shows a single empty node.
		tree.setModel(new DefaultTreeModel(root == null ? new DefaultMutableTreeNode() : node(root)));
		// getRowCount grows as rows expand, so this loop also reaches and opens the nested levels.
		for (int i = 0; i < tree.getRowCount(); i++)
			tree.expandRow(i);
	}

	private DefaultMutableTreeNode node(Department d) {
		DefaultMutableTreeNode n = new DefaultMutableTreeNode(d.getName());
		for (int i = 0; i < d.getSubDepartmentCount(); i++)
			n.add(node(d.getSubDepartment(i)));
		for (int i = 0; i < d.getEmployeeCount(); i++) {
			Employee2 e = StaffManager.getInstance().getEmployee(d.getEmployeeId(i));
			// Ids that match no employee in the StaffManager are left out of the tree.
			if (e != null)
				n.add(new DefaultMutableTreeNode(e.getName()));
		}
		return n;
	}
}
