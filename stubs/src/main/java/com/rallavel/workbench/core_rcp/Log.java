/* Stand-in for the host workbench's log: it writes to standard error. */
package com.rallavel.workbench.core_rcp;

/** Logs warnings and errors. */
public class Log {

	public static void warning(String message) {
		warning(message, null);
	}

	public static void warning(String message, Throwable t) {
		log("WARNING", message, t);
	}

	public static void error(String message) {
		error(message, null);
	}

	public static void error(String message, Throwable t) {
		log("ERROR", message, t);
	}

	private static void log(String level, String message, Throwable t) {
		System.err.println(level + ": " + message + (t == null ? "" : " (" + t + ")"));
	}
}
