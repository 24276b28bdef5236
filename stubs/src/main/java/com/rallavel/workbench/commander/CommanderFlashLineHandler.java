/* Stand-in for the host workbench's reader of the commander tool's flash output. */
package com.rallavel.workbench.commander;

import com.rallavel.workbench.ProgramExecutor;

/** "DONE" reports success and a line starting "ERROR" a failure; other lines are progress. */
public class CommanderFlashLineHandler implements ProgramExecutor.LineHandler {

	@Override
	public void handle(String line, ProgramExecutor.ActionListener listener) {
		if (line.trim().equals("DONE"))
			listener.succeeded();
		else if (line.startsWith("ERROR"))
			listener.failed(line);
	}
}
