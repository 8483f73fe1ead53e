package com.matrixone.apps.domain.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import matrix.db.Context;

/**
 * Stand-in of the host API: reads the settings shipped in src/main/resources. A key is looked up in
 * the file named by its first segment: "emxVPMCentral.X" in emxVPMCentral.properties.
 */
public class FrameworkProperties {

	/** The value of key, or null when the file or the key is absent. */
	public static String getProperty(Context context, String key) throws IOException {
		Properties settings = new Properties();
		try (InputStream in = FrameworkProperties.class.getResourceAsStream("/" + key.substring(0, key.indexOf('.')) + ".properties")) {
			if (in == null)
				return null;
			settings.load(in);
		}
		return settings.getProperty(key);
	}
}
