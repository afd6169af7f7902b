package com.zenbetro.container;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;

/**
 * The selected objects of one view (ModelObject.getSelection), in the order they were selected.
 * Listeners hear "selection" with the new count after each change.
 */
public class SelectionModel {

	private ArrayList objects = new ArrayList();
	private PropertyChangeSupport support = new PropertyChangeSupport(this);

	public int size() {
		return objects.size();
	}

	public Object get(int index) {
		return objects.get(index);
	}

	public void addListener(PropertyChangeListener l) {
		support.addPropertyChangeListener(l);
	}

	public void removeListener(PropertyChangeListener l) {
		support.removePropertyChangeListener(l);
	}

	/** Empties the selection. */
	public void clearAndSelect(Object source) {
		Object[] old = objects.toArray();
		objects.clear();
		for (int i = 0; i < old.length; i++)
			mark(old[i], false);
		fire();
	}

	/** Adds obj at the end of the selection, unless it is there. */
	public void select(Object obj, Object source) {
		if (obj == null || objects.contains(obj))
			return;
		objects.add(obj);
		mark(obj, true);
		fire();
	}

	/** Makes obj the only selected object. */
	public void showObject(BaseObject obj, Object source) {
		clearAndSelect(source);
		select(obj, source);
	}

	/** Takes obj out of the selection before it changes or goes away. */
	public void notifyBeforeChange(Object obj, Object op) {
		if (objects.remove(obj)) {
			mark(obj, false);
			fire();
		}
	}

	private void mark(Object obj, boolean selected) {
		if (obj instanceof BaseObject)
			((BaseObject)obj).setSelected(selected);
		else if (obj instanceof TableObject)
			((TableObject)obj).setSelected(selected);
	}

	private void fire() {
		support.firePropertyChange("selection", null, new Integer(objects.size()));
	}
}
