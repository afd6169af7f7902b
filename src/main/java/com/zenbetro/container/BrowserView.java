package com.zenbetro.container;

import com.zenbetro.workflow.model.EventType;

import java.awt.BorderLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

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
					view.getSelection().showObject((BaseObject)node.getUserObject(), BrowserView.this);
			}
		});
	}

	/** Reads the view again when it reports a change of its objects or of the staff. */
	private final PropertyChangeListener follower = new PropertyChangeListener() {
		public void propertyChange(PropertyChangeEvent e) {
			String name = e.getPropertyName();
			if (name.equals("SGObject") || name.equals(GraphicsManager.CONTAINER_CHANGED_EVENT)
					|| name.equals(EventType.EMPLOYEE_CHANGED))
				refresh();
		}
	};

	/** The view shown, followed as it changes; null lets go of it. */
	public void setView(GraphicsManager view) {
		if (this.view != null)
			this.view.removePropertyChangeListener(follower);
		this.view = view;
		if (view != null)
			view.addPropertyChangeListener(follower);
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
