package com.zenbetro.mvc;

/**
 * One choice of an enumerated property: an id and the name shown. Items are equal when their
 * ids are.
 */
public class EnumItem {
	private Object id;
	private Object name;

	public EnumItem(Object id, Object name) {
		this.id = id;
		this.name = name;
	}

	public Object getId() { return id; }

	public Object getName() { return name; }

	public boolean equals(Object o) {
		if(!(o instanceof EnumItem)) return false;
		Object oid = ((EnumItem)o).id;
		return id == null ? oid == null : id.equals(oid);
	}

	public int hashCode() { return id == null ? 0 : id.hashCode(); }

	public String toString() { return name == null ? "" : name.toString(); }
}
