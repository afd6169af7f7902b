package com.zenbetro.params;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

/**
 * Named groups of properties. A change of any property is reported to the list's listeners
 * under the property's name.
 */
public class ParamsList {
	public static ResourceBundle res = ResourceBundle.getBundle("com.zenbetro.res.MvcRes");

	private List groups = new ArrayList();
	private PropertyChangeSupport support = new PropertyChangeSupport(this);
	private PropertyChangeListener forward = new PropertyChangeListener() {
		public void propertyChange(PropertyChangeEvent e) {
			support.firePropertyChange(e.getPropertyName(), e.getOldValue(), e.getNewValue());
		}
	};

	public ParamsList() {
	}

	/** A copy with detached properties that hold the current values of the source. */
	public ParamsList(ParamsList source) {
		for(int i = 0; i < source.getGroupCount(); i++) {
			Group g = source.getGroup(i);
			addGroup(g.getName(), g.getDisplayName());
			for(int j = 0; j < g.size(); j++)
				addProperty(g.get(j).copy(), g.getName());
		}
	}

	/** Adds an empty group unless one of that name exists. */
	public Group addGroup(String name, String displayName) {
		Group g = getGroup(name);
		if(g == null) {
			g = new Group(name, displayName);
			groups.add(g);
		}
		return g;
	}

	/** Adds the property to the named group, which is created if missing. */
	public void addProperty(ParamsProperty property, String groupName) {
		addGroup(groupName, null).add(property);
		property.addPropertyChangeListener(forward);
	}

	public int getGroupCount() { return groups.size(); }

	public Group getGroup(int index) { return (Group)groups.get(index); }

	/** The group of that name, or null. */
	public Group getGroup(String name) {
		for(int i = 0; i < groups.size(); i++) {
			Group g = getGroup(i);
			if(g.getName().equals(name))
				return g;
		}
		return null;
	}

	/** The property of that name in that group, or null. */
	public ParamsProperty getProperty(String name, String groupName) {
		Group g = getGroup(groupName);
		return g == null ? null : g.get(name);
	}

	public void addPropertyChangeListener(String propertyName, PropertyChangeListener l) {
		support.addPropertyChangeListener(propertyName, l);
	}

	public void removePropertyChangeListener(String propertyName, PropertyChangeListener l) {
		support.removePropertyChangeListener(propertyName, l);
	}

	public void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
		support.firePropertyChange(propertyName, oldValue, newValue);
	}
}
