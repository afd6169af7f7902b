package com.zenbetro.cad.swing;

import com.zenbetro.container.BaseObject;
import com.zenbetro.container.ContainerObject;
import com.zenbetro.container.ModelEvent;
import com.zenbetro.container.SelectionModel;

import java.awt.Point;
import java.beans.PropertyChangeListener;

import javax.swing.ImageIcon;
import javax.swing.JPopupMenu;

/**
 * Browser node of a diagram object; it shows the object's name.
 */
public class DefaultBrowserNode implements BrowserNode {

	protected BaseObject object;

	public DefaultBrowserNode(BaseObject obj) {
		object = obj;
	}

	/** The object itself, or its parameters, which send its "Name" events. */
	public boolean compaireNode(Object obj) {
		return obj == object || obj == object.getParams();
	}

	/** Adds the object to its manager's selection, or takes it out. */
	public void select(boolean selected, Object source) {
		SelectionModel selection = object.getManager().getSelection();
		if (selected)
			selection.select(object, source);
		else
			selection.notifyBeforeChange(object, source);
	}

	/** The objects have no icons of their own. */
	public ImageIcon getIcon() {
		return null;
	}

	public NodeInfo_BrowserNode getNodeInfo() {
		return new NodeInfo_BrowserNode(object);
	}

	/** The object's own menu (properties, delete). */
	public JPopupMenu getPopupMenu(Point p, BrowserNode parent) {
		return object.getPopupMenu(p);
	}

	/** A container opens in its tab, as on a double click of its symbol; another object is selected. */
	public void openEditActionPerformed() {
		if (object instanceof ContainerObject)
			object.getManager().handleMessage(new ModelEvent(5, object));
		else
			object.getManager().getSelection().showObject(object, this);
	}

	public void removePropertyChangeListener(String name, PropertyChangeListener l) {
		object.getParams().removePropertyChangeListener(name, l);
	}

	/**
	 * Containers take other objects of their diagram. Links and containers with contents are not
	 * taken: a move or copy makes a new object of the same type and name, without ends or contents.
	 */
	public boolean isAcceptChildren(NodeInfo_BrowserNode info) {
		BaseObject o = info.object;
		return object instanceof ContainerObject && o != object && o.isStandalone()
			&& o.getManager() == object.getManager()
			&& !(o instanceof ContainerObject && ((ContainerObject)o).getObjectCount() > 0);
	}

	public String toString() {
		return object.getTitle();
	}
}
