// Stand-in for Simple Facebook's logger settings: only the flag the app sets.
package com.sromku.simple.fb.utils;

public class Logger {

	/** Whether sign-in logs carry stack traces. */
	public static boolean DEBUG_WITH_STACKTRACE = false;
}
