package com.matrixone.apps.domain.util;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Stand-in of the host API: reads the string resources shipped in src/main/resources.
 */
public class i18nNow {

	/** The text of key in the resource bundle named bundle, for language. */
	public String GetString(String bundle, String language, String key) {
		return ResourceBundle.getBundle(bundle, Locale.forLanguageTag(language)).getString(key);
	}
}
