package com.zenbetro.params;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * A named, typed property of a ParamsList. setValue refuses a value of another type and a
 * property that cannot be written, and reports a change under the property's name.
 * Attributes carry what editors need (cellEditor, cellRenderer, editorParams...).
 */
public abstract class ParamsProperty {
	protected String name;
	protected String displayName;
	protected String description;
	protected boolean canEdit = true;
	protected boolean canRead = true;
	protected boolean canWrite = true;
	protected boolean save = true;
	protected Map attributes = new HashMap();
	protected PropertyChangeSupport support = new PropertyChangeSupport(this);

	protected ParamsProperty(String name, String displayName, String description,
			boolean canEdit, boolean canRead, boolean canWrite) {
		this.name = name;
		this.displayName = displayName;
		this.description = description;
		this.canEdit = canEdit;
		this.canRead = canRead;
		this.canWrite = canWrite;
	}

	public abstract Object getValue();

	/** Stores the value without checks or events. */
	protected abstract void putValue(Object value);

	/** The class values must have, or null for any. */
	public abstract Class getType();

	public void setValue(Object value) {
		if(!canWrite)
			throw new IllegalStateException("Property " + name + " is read-only");
		Class type = getType();
		if(value != null && type != null && !wrapper(type).isInstance(value))
			throw new IllegalArgumentException("Property " + name + " takes " + type.getName()
					+ ", not " + value.getClass().getName());
		Object old = getValue();
		putValue(value);
		support.firePropertyChange(name, old, value);
	}

	public static Class wrapper(Class c) {
		if(!c.isPrimitive()) return c;
		if(c == boolean.class) return Boolean.class;
		if(c == int.class) return Integer.class;
		if(c == long.class) return Long.class;
		if(c == double.class) return Double.class;
		if(c == float.class) return Float.class;
		if(c == short.class) return Short.class;
		if(c == byte.class) return Byte.class;
		return Character.class;
	}

	/** A detached copy holding the current value, with the same flags and attributes. */
	public ParamsProperty copy() {
		Property p = new Property(name, canRead ? getValue() : null, displayName, description,
				canEdit, canRead, canWrite, getType());
		p.save = save;
		p.attributes.putAll(attributes);
		return p;
	}

	public String getName() { return name; }

	public String getDisplayName() { return displayName != null ? displayName : name; }

	public String getDescription() { return description; }

	public boolean canEdit() { return canEdit; }

	public boolean canRead() { return canRead; }

	public boolean canWrite() { return canWrite; }

	public boolean canSave() { return save; }

	public void setSave(boolean save) { this.save = save; }

	public Object getAttribute(String key) { return attributes.get(key); }

	public void setAttribute(String key, Object value) { attributes.put(key, value); }

	public void addPropertyChangeListener(PropertyChangeListener l) {
		support.addPropertyChangeListener(l);
	}

	public void removePropertyChangeListener(PropertyChangeListener l) {
		support.removePropertyChangeListener(l);
	}

	/** Editors announce "startEditing" and "stopEditing" through this. */
	public void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
		support.firePropertyChange(propertyName, oldValue, newValue);
	}

	public String toString() {
		return getDisplayName();
	}
}
