package com.zenbetro.container;

import java.util.ResourceBundle;

/**
 * Texts of the diagram editor: RESOURCES for the manager's menus and dialogs, BUNDLE for the
 * objects, the table view and the colour parameters with their defaults.
 */
public class Messages {

	public static ResourceBundle RESOURCES = ResourceBundle.getBundle("com.zenbetro.res.ContainerRes");

	public static ResourceBundle BUNDLE = ResourceBundle.getBundle("com.zenbetro.res.ContainerBundle");

	/** The colour parameter names, in order. */
	public static String[] getParamNames() {
		return BUNDLE.getString("param_names").split(",");
	}

	/** The default value of a colour parameter: a Color, an Integer or a Boolean. */
	static Object getDefault(String param) {
		String v = BUNDLE.getString(param);
		if (v.startsWith("#"))
			return java.awt.Color.decode(v);
		if (v.equals("true") || v.equals("false"))
			return Boolean.valueOf(v);
		return Integer.valueOf(v);
	}
}
