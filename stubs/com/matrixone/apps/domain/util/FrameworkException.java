package com.matrixone.apps.domain.util;

/**
 * Stand-in of the host API: the checked exception of the framework.
 */
public class FrameworkException extends Exception {

	public FrameworkException(String message) {
		super(message);
	}
}
