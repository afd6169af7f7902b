package com.zenbetro.mvc;

/**
 * Supplies the choices of an enumerated property (its editor params). Subclasses rebuild
 * items in init(), from the params last set.
 */
public class EnumDataProxy {
	protected EnumItem[] items = new EnumItem[0];
	protected Object params;

	public EnumDataProxy() {
	}

	public EnumDataProxy(EnumItem[] items) {
		this.items = items;
	}

	public void setParams(Object params) { this.params = params; }

	public void init() {
	}

	public EnumItem[] getItems() { return items; }
}
