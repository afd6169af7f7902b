package com.zenbetro.ui;

import com.zenbetro.utils.language.LanguageManager;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Message bundle.
 */
public class Messages {

	//-------------------------------------------------------------------------
	// Constants
	//-------------------------------------------------------------------------

	/** Bundle name. */
	final static String BUNDLE_NAME = "taw-utils";

	
	//-------------------------------------------------------------------------
	// Private attributes
	//-------------------------------------------------------------------------

	/** Selected locale. */
	private static Locale locale;

	/** Resource bundle. */
	private static ResourceBundle RESOURCE_BUNDLE;

	
	//-------------------------------------------------------------------------
	// Construction
	//-------------------------------------------------------------------------

	public Messages() {

		// The constructor only fills the static locale and bundle. Instances serve no other
		// purpose.
		locale = LanguageManager.getInstance().getSelectedLocale(
			BUNDLE_NAME,getClass().getClassLoader(),null,false);
		RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME,locale);
	}

	
	//-------------------------------------------------------------------------
	// Public methods
	//-------------------------------------------------------------------------

	/**
	 * Returns the localized message for the given key.
	 * @param key the message key
	 * @return the message, or the key enclosed in '!' if it is missing
	 */
	public static String getString(String key) {
		// The bundle is loaded on the first lookup, and the locale chosen then is kept for all
		// later calls.
		if (RESOURCE_BUNDLE == null) {
			new Messages();
		}
		try {
			return RESOURCE_BUNDLE.getString(key);
		} catch (MissingResourceException e) {
			// A missing key returns, for example, "!title!" instead of throwing.
			return '!' + key + '!';
		}
	}

}
