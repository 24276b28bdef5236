/* Stand-in for the host workbench's link to its flashing tool, the commander. */
package com.rallavel.workbench.commander;

/** Starts the commander tool found at the system property "commander.path". */
public class SimplicityCommander {

	/** A process builder for the tool, its arguments yet to be added. */
	public static ProcessBuilder commander() {
		return new ProcessBuilder(System.getProperty("commander.path", "stubs/commander"));
	}
}
