package com.zenbetro.params;

/**
 * Reads and writes the value behind a WrapAdaptorProperty.
 */
public interface ParamsWrapper {
	public Object get();

	public void set(Object value);
}
