/*
 * A value that pairs a name with an Integer id, defaulting to an empty name and id -1. Equality
 * and hashing treat a null id the same as -1.
 */
package com.zenbetro.cad;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Create brief data object
 */
public class NameId {

	Log log = LogFactory.getLog(getClass());

	private String name = "";
	private Integer id = new Integer(-1);

	public NameId() {

	}

	public NameId(String name, Integer id) {
		this();
		this.name = name;
		this.id = id;
	}

	public Integer getId() {
		return id;
	}

	/**
	 * A null id fails the instanceof test, so it reads as -1.
	 */
	public int getIdValue() {
		if (id instanceof Integer)
			return id.intValue();
		else
			return -1;
	}

	public String getName() {
		return name;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Copies the name and id into new objects; a null id stays null.
	 */
	public NameId(NameId copyS) {
		this();

		this.name = new String(copyS.name);

		if (copyS.id != null)
			this.id = new Integer(copyS.id.intValue());
		else
			this.id = null;
	}

	public boolean equals(Object aThat) {

		log.trace(this.toString() + "    compaire with   " + aThat);

		if (this == aThat) {
			return true;
		}

		if (!(aThat instanceof NameId)) {
			return false;
		}

		NameId that = (NameId) aThat;

		if (!this.name.equals(that.name)) {
			return false;
		}

		if (this.getIdValue() != that.getIdValue()) {
			return false;
		}

		return true;
	}

	/**
	 * Uses getIdValue like equals, so equal objects hash alike: an empty name with id -1 gives
	 * 31*0 + (-1) = -1.
	 */
	public int hashCode() {
		int result = (name == null) ? 0 : name.hashCode();
		return 31 * result + getIdValue();
	}

	public String toString() {
		return "[name = " + this.getName() + ", id = " + this.getId() + "]";
	}
}
