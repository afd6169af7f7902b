package com.zenbetro.mvc.common;

/**
 * A name shown for an object together with its id.
 */
public class NameIdPair {
	private Object name;
	private Object id;

	public NameIdPair(Object name, Object id) {
		this.name = name;
		this.id = id;
	}

	public Object getName() { return name; }

	public Object getId() { return id; }

	public String toString() { return String.valueOf(name); }
}
