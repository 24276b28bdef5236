/* Stand-in for the host workbench's listener to a commander flash. */
package com.rallavel.workbench.commander;

import com.rallavel.workbench.ProgramExecutor;
import com.rallavel.workbench.capability.ICapabilityFeedback;
import com.rallavel.workbench.core_rcp.Log;

/** Gathers the outcome of a flash. */
public class CommanderFlashActionListener implements ProgramExecutor.ActionListener {

	private boolean succeeded = false;
	private int exitCode = -1;

	/** The feedback is the capability's; cancelling reaches the tool through the monitor. */
	public CommanderFlashActionListener(ICapabilityFeedback feedback) {
	}

	@Override
	public synchronized void succeeded() {
		succeeded = true;
	}

	@Override
	public void failed(String message) {
		Log.error("Flash: " + message);
	}

	@Override
	public synchronized void exited(int exitCode) {
		this.exitCode = exitCode;
	}

	/** 0 only when the tool reported success and exited with 0. */
	public synchronized int errorCode() {
		if (exitCode == 0 && !succeeded)
			return -1;
		return exitCode;
	}
}
