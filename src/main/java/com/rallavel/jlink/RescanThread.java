/*
 * Repeatedly waits the preferred scan interval, at least one second, then scans, until shutdown()
 * sets the flag and wakes the wait.
 */
package com.rallavel.jlink;

/** A thread that rescans JTAG automatically from time to time.
 * 
 *
 */
class RescanThread extends Thread
{
	@Override
	public void run()
	{
		for (;;)
		{
			int nSec = JlinkPreference.SCAN_INTERVAL.intValue();
			if (nSec < 1) nSec = 1;
			synchronized(this)
			{
				try { wait(nSec * 1000); if (isShuttingDown) break; }
				catch (InterruptedException ie)
				{
					// An interrupt still lets one more scan run before the loop exits.
					isShuttingDown = true;
				}
			}
			JlinkScan.instance().runNow();
			if (isShuttingDown) break;
		}
		
	}
	
	public void shutdown()
	{
		synchronized(this)
		{
			isShuttingDown = true;
			this.notify();
		}
	}
	
	private boolean isShuttingDown = false;
}
