package com.rallavel.jlink;

import org.eclipse.ui.IStartup;

/** Scans JTAG Interace in a background thread on start-up if required by preferences. */

public class JlinkScanStartup implements IStartup
{
	@Override
	public void earlyStartup()
	{
		// startUp decides from preferences whether to scan and start the rescan thread.
		JlinkScan.instance().startUp();
	}
}
