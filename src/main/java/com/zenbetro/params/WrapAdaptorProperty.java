package com.zenbetro.params;

/**
 * A property whose value is read and written through a ParamsWrapper.
 */
public class WrapAdaptorProperty extends ParamsProperty {
	private ParamsWrapper wrapper;

	public WrapAdaptorProperty(String name, ParamsWrapper wrapper, String displayName, String description) {
		super(name, displayName, description, true, true, true);
		this.wrapper = wrapper;
	}

	public Object getValue() { return wrapper.get(); }

	protected void putValue(Object value) { wrapper.set(value); }

	public Class getType() { return null; }
}
