package com.zenbetro.params.info;

/**
 * Names one property of a group that an editor shows.
 */
public class ParamInfo {
	private String name;

	public ParamInfo(String name) {
		this.name = name;
	}

	public String getName() { return name; }
}
