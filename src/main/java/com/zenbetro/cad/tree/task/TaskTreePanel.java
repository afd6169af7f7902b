package com.zenbetro.cad.tree.task;

import com.zenbetro.container.BaseObject;
import com.zenbetro.container.GraphicsManager;
import com.zenbetro.task.Task2;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/**
 * The task model of a workflow check as a tree: the workflow's problems, then each task with its
 * problems and the tasks it leads to. A click on a task selects its object in the view (a task's
 * id is the object's node id).
 */
public class TaskTreePanel extends JComponent {

	private GraphicsManager view;
	private Task2 model;
	private JTree tree = new JTree(new DefaultTreeModel(new DefaultMutableTreeNode()));

	public TaskTreePanel() {
		setLayout(new BorderLayout());
		add(tree, BorderLayout.CENTER);
		tree.addTreeSelectionListener(new TreeSelectionListener() {
			public void valueChanged(TreeSelectionEvent e) {
				DefaultMutableTreeNode node = (DefaultMutableTreeNode)tree.getLastSelectedPathComponent();
				if (view == null || node == null || !(node.getUserObject() instanceof Task2))
					return;
				try {
					BaseObject obj = view.getObjectById(Long.parseLong(((Task2)node.getUserObject()).getId()));
					if (obj != null)
						view.getSelection().showObject(obj, TaskTreePanel.this);
				} catch (NumberFormatException ex) {
				}
			}
		});
	}

	/** The view and its task model; nulls empty the tree. */
	public void setModel(GraphicsManager view, Task2 model) {
		this.view = view;
		this.model = model;
		if (model == null)
			tree.setModel(new DefaultTreeModel(new DefaultMutableTreeNode()));
	}

	public void build() {
		DefaultMutableTreeNode root = node(model);
		for (int i = 0; model != null && i < model.getChildCount(); i++) {
			Task2 task = model.getChild(i);
			DefaultMutableTreeNode n = node(task);
			for (int j = 0; j < task.linkCount(); j++)
				n.add(new DefaultMutableTreeNode("-> " + task.getLink(j).getTarget().getName()));
			root.add(n);
		}
		tree.setModel(new DefaultTreeModel(root));
		for (int i = 0; i < tree.getRowCount(); i++)
			tree.expandRow(i);
	}

	private DefaultMutableTreeNode node(Task2 task) {
		DefaultMutableTreeNode n = new DefaultMutableTreeNode(task) {
			public String toString() {
				return getUserObject() == null ? "" : ((Task2)getUserObject()).getName();
			}
		};
		for (int i = 0; task != null && i < task.getParameterCount(); i++)
			n.add(new DefaultMutableTreeNode(task.getParameter(i)));
		return n;
	}
}
