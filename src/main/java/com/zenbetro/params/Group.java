package com.zenbetro.params;

import java.util.ArrayList;
import java.util.List;

/**
 * A named group of properties of a ParamsList, in the order they were added.
 */
public class Group {
	private String name;
	private String displayName;
	private List properties = new ArrayList();

	public Group(String name, String displayName) {
		this.name = name;
		this.displayName = displayName;
	}

	public String getName() { return name; }

	public String getDisplayName() { return displayName != null ? displayName : name; }

	public int size() { return properties.size(); }

	public ParamsProperty get(int index) { return (ParamsProperty)properties.get(index); }

	/** The property of that name, or null. */
	public ParamsProperty get(String name) {
		for(int i = 0; i < properties.size(); i++) {
			ParamsProperty p = get(i);
			if(p.getName().equals(name))
				return p;
		}
		return null;
	}

	void add(ParamsProperty p) { properties.add(p); }

	public void clear() { properties.clear(); }
}
