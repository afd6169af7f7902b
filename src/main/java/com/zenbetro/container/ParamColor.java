package com.zenbetro.container;

import java.awt.Color;

/**
 * A colour read back from its saved text: ModelXmlStore saves a parameter's value as text and
 * rebuilds it through a constructor taking that text, which Color lacks. The text is Color's own
 * ("java.awt.Color[r=96,g=96,b=96]").
 */
public class ParamColor extends Color {

	public ParamColor(String text) {
		super(part(text, "r="), part(text, "g="), part(text, "b="));
	}

	private static int part(String text, String key) {
		int i = text.indexOf(key) + key.length();
		int j = i;
		while (j < text.length() && Character.isDigit(text.charAt(j)))
			j++;
		return Integer.parseInt(text.substring(i, j));
	}
}
