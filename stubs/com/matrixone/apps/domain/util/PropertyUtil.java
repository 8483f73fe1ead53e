package com.matrixone.apps.domain.util;

/**
 * Stand-in of the host API: resolves the symbolic names of the schema.
 */
public class PropertyUtil {

	/** The real name behind a symbolic name, the part after its first underscore: "state_Shared" gives "Shared". */
	public static String getSchemaProperty(String symbolicName) {
		return symbolicName.substring(symbolicName.indexOf('_') + 1);
	}
}
