package com.matrixone.apps.domain.util;

import matrix.db.Context;

/**
 * Stand-in of the host API: runs a context as another user for a while.
 */
public class ContextUtil {

	private static final String SUPER_USER = "superuser";

	/** Switches the context to user, or to the super user when user is null; popContext switches back. */
	public static void pushContext(Context context, String user, String password, String vault) throws FrameworkException {
		context.pushUser(user == null ? SUPER_USER : user);
	}

	public static void popContext(Context context) throws FrameworkException {
		if (!context.popUser())
			throw new FrameworkException("No pushed context to pop");
	}
}
