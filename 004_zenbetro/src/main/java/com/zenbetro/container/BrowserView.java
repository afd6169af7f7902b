package com.zenbetro.container;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/**
 * The objects of a view as a tree (containers with their contents); a click on an object selects
 * it in the view.
 */
public class BrowserView extends JComponent {

	protected GraphicsManager view;
	protected JTree tree = new JTree(new DefaultTreeModel(new DefaultMutableTreeNode()));

	public BrowserView() {
		setLayout(new BorderLayout());
		add(tree, BorderLayout.CENTER);
		tree.addTreeSelectionListener(new TreeSelectionListener() {
			public void valueChanged(TreeSelectionEvent e) {
				DefaultMutableTreeNode node = (DefaultMutableTreeNode)tree.getLastSelectedPathComponent();
				if (view != null && node != null && node.getUserObject() instanceof BaseObject)
					view.getPanel().showObject((BaseObject)node.getUserObject(), BrowserView.this);
			}
		});
	}

	/** The view shown; null lets go of it. */
	public void setView(GraphicsManager view) {
		this.view = view;
	}

	/** Reads the view's objects again. */
	public void refresh() {
		DefaultMutableTreeNode root = view == null || view.getBasePanel() == null
			? new DefaultMutableTreeNode() : view.buildObjectTree(null, null);
		tree.setModel(new DefaultTreeModel(root));
		for (int i = 0; i < tree.getRowCount(); i++)
			tree.expandRow(i);
	}
}
