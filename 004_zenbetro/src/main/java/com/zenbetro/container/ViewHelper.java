package com.zenbetro.container;

import com.zenbetro.params.Group;
import com.zenbetro.params.ParamsList;
import com.zenbetro.params.ParamsProperty;

import java.awt.Color;

/**
 * Reads an object's drawing parameters: colours from its "COLORS" group, with the defaults of
 * Messages for those it lacks.
 */
public class ViewHelper {

	private ParamsList params;

	public ViewHelper(ParamsList params) {
		this.params = params;
	}

	public Color getColor(String key) {
		ParamsProperty p = params.getProperty(key, "COLORS");
		if (p != null && p.getValue() instanceof Color)
			return (Color)p.getValue();
		return (Color)Messages.getDefault(key);
	}

	public Group getGroup(String name) {
		return params.getGroup(name);
	}
}
