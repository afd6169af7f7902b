package com.zenbetro.cad.swing;

import java.awt.Point;
import java.beans.PropertyChangeListener;

import javax.swing.ImageIcon;
import javax.swing.JPopupMenu;

/**
 * The user object of a node of the SGraphicsBrowser tree: one diagram object.
 */
public interface BrowserNode {

	/** True if the node stands for obj. */
	boolean compaireNode(Object obj);

	/** The tree selected (true) or deselected the node; source is the browser. */
	void select(boolean selected, Object source);

	/** The node's icon, or null for the tree's default. */
	ImageIcon getIcon();

	/** What a drag of this node carries. */
	NodeInfo_BrowserNode getNodeInfo();

	JPopupMenu getPopupMenu(Point p, BrowserNode parent);

	/** Double click on the node. */
	void openEditActionPerformed();

	void removePropertyChangeListener(String name, PropertyChangeListener l);

	/** True if the dragged node may be dropped into this one. */
	boolean isAcceptChildren(NodeInfo_BrowserNode info);
}
