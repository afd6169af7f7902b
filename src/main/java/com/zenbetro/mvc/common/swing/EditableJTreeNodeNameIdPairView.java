package com.zenbetro.mvc.common.swing;

import com.zenbetro.mvc.common.NameIdPair;
import com.zenbetro.mvc.common.NameIdPairController;

import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * Acts on the NameIdPairs held by the selected nodes (DefaultMutableTreeNode user objects) of a
 * tree: a popup menu on the tree offers removeAction, which asks the controller to delete them.
 * initMenu rebuilds the menu from the current actions.
 */
public class EditableJTreeNodeNameIdPairView {
	protected JTree targetTree;
	protected NameIdPairController controller;
	protected Action removeAction;
	protected JPopupMenu popup = new JPopupMenu();

	public EditableJTreeNodeNameIdPairView(JTree targetTree, NameIdPairController controller) {
		this.targetTree = targetTree;
		this.controller = controller;
		java.net.URL icon = getClass().getResource("/toolbarButtonGraphics/general/Delete16.gif");
		removeAction = new AbstractAction("Delete", icon == null ? null : new ImageIcon(icon)) {
			public void actionPerformed(ActionEvent e) {
				NameIdPair[] pairs = getSelectedPairs();
				for(int i = 0; i < pairs.length; i++)
					EditableJTreeNodeNameIdPairView.this.controller.deleteRequested(pairs[i]);
			}
		};
		targetTree.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) { showPopup(e); }

			public void mouseReleased(MouseEvent e) { showPopup(e); }
		});
		initMenu();
	}

	private void showPopup(MouseEvent e) {
		if(e.isPopupTrigger() && getSelectedPairs().length > 0)
			popup.show(targetTree, e.getX(), e.getY());
	}

	protected void initMenu() {
		popup.removeAll();
		popup.add(removeAction);
	}

	/** The pairs of the selected nodes, in selection order; empty when none. */
	public NameIdPair[] getSelectedPairs() {
		List pairs = new ArrayList();
		TreePath[] paths = targetTree.getSelectionPaths();
		for(int i = 0; paths != null && i < paths.length; i++) {
			Object node = paths[i].getLastPathComponent();
			if(node instanceof DefaultMutableTreeNode
					&& ((DefaultMutableTreeNode)node).getUserObject() instanceof NameIdPair)
				pairs.add(((DefaultMutableTreeNode)node).getUserObject());
		}
		return (NameIdPair[])pairs.toArray(new NameIdPair[pairs.size()]);
	}
}
