package com.matrixone.apps.framework.ui;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Stand-in of the host API: marks a program method that the server may call.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface ProgramCallable {
}
