package com.zenbetro.teamatwork.scheduler.ui;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Texts of the scheduler UI, from the bundle com.zenbetro.teamatwork.scheduler.ui.scheduler.
 * A missing key gives the key itself.
 */
public class LanguageData {
	private static final ResourceBundle bundle =
		ResourceBundle.getBundle("com.zenbetro.teamatwork.scheduler.ui.scheduler");

	public static String getString(String key) {
		try {
			return bundle.getString(key);
		} catch (MissingResourceException e) {
			return key;
		}
	}
}
