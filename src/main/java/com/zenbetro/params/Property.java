package com.zenbetro.params;

/**
 * A property that holds its own value. Its type is the given one, or else the class of the
 * first value.
 */
public class Property extends ParamsProperty {
	private Object value;
	private Class type;

	public Property(String name, Object value, String displayName, String description,
			boolean canEdit, boolean canRead, boolean canWrite) {
		this(name, value, displayName, description, canEdit, canRead, canWrite, null);
	}

	public Property(String name, Object value, String displayName, String description,
			boolean canEdit, boolean canRead, boolean canWrite, Class type) {
		super(name, displayName, description, canEdit, canRead, canWrite);
		this.value = value;
		this.type = (type == null && value != null) ? value.getClass() : type;
	}

	public Object getValue() { return value; }

	protected void putValue(Object value) { this.value = value; }

	public Class getType() { return type; }
}
