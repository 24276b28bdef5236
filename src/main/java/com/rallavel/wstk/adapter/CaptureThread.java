/*
 * Background thread that streams energy measurements from an adapter into a live data source. run
 * opens the STDINOUT connection, registers itself as listener and starts sampling. It then loops,
 * asking the proxem process for counters and a sample and waiting up to the configured poll
 * interval, until shutdown, an interrupt or a lost connection ends the loop; the finally block
 * then calls closeConnection. Replies arrive through messageReceived, which cuts the byte stream
 * into bracketed frames and turns each recognised frame into a counter or sample event tagged with
 * the originator id.
 */
package com.rallavel.wstk.adapter;

import com.rallavel.jlink.JlinkPreference;
import com.rallavel.workbench.adapter.ConnectionId;
import com.rallavel.workbench.capture.connection.IConnectionListener;
import com.rallavel.workbench.capture.event.BasicEvent;
import com.rallavel.workbench.capture.event.IEvent;
import com.rallavel.workbench.capture.type.EventKey;
import com.rallavel.workbench.capture.type.EventType;
import com.rallavel.workbench.core.EventUtil;
import com.rallavel.workbench.core.IDataSource;
import com.rallavel.workbench.core.LiveDataSource;
import com.rallavel.workbench.core_rcp.Log;
import com.rallavel.workbench.emdll.EmdllException;
import com.rallavel.workbench.emdll.proxy.ProxemProcess;
import com.rallavel.workbench.emdll.struct.AEMCounters;
import com.rallavel.workbench.emdll.struct.AEMSample;

class CaptureThread extends Thread implements IConnectionListener {

	private final IDataSource ds;
	private final String originator;
	private final WstkAdapter wa;
	private ProxemProcess pp = null;
	
			
	/**
	 * originator is put on every event this thread creates.
	 */
	public CaptureThread(WstkAdapter wa, IDataSource ds, String originator) {
		this.wa = wa;
		this.ds = ds;
		this.originator = originator;
	}
	
	// =============
	
	private boolean isShuttingDown = false;
	/**
	 * Holds the same monitor that run waits on, so the notify ends the current wait at once
	 * instead of after the poll interval.
	 */
	public void shutdown() {
		synchronized(this) {
			isShuttingDown = true;
			notify();
		}
	}

	// ------------------------------------------
	
	private void openConnection() throws EmdllException {
		// pp is set before the listener is added and sampling starts, because both the loop and
		// closeConnection use it.
		pp = wa.proxemProcess();
		wa.getConnection(ConnectionId.STDINOUT).addListener(this);
		pp.samplingStart();
	}
	
	private void closeConnection() throws EmdllException {
		// Sampling is stopped only while the process still runs, but the listener is removed
		// either way.
		if (pp != null && pp.isRunning())
			pp.samplingStop();
		wa.getConnection(ConnectionId.STDINOUT).removeListener(this);
	}

	@Override
	public void connectionState(boolean isConnected) {
		if (!isConnected) {			
			// A lost connection ends the capture thread. The interrupt, which run treats as a
			// shutdown, takes no lock: this runs under the listener lock that the thread may be
			// waiting for while it holds its own.
			interrupt();
		}
		
	}

	
	/**
	 * Timestamp of the latest received message. Every frame completed in that message gets it,
	 * including a frame that began in an earlier message.
	 */
	private long pcTime;
	/**
	 * Text of the frame being collected, or null between frames. For example, "[A]zz[B]" yields
	 * frames "A" and "B" with "zz" dropped. A frame split across two messages is joined, because
	 * the buffer survives between calls.
	 */
	private StringBuffer currentFrame = new StringBuffer();
	
	@Override
	public void messageReceived(byte[] message, long pcTime) {
		this.pcTime = pcTime;
		for (byte b: message) {
			
			// Opening a new frame discards any unclosed one.
			if (b == '[') 
				currentFrame = new StringBuffer();
			else if (b == ']') {
				if (currentFrame != null)
					processSingleMessage(currentFrame.toString());
				currentFrame = null;
			} else {
				if (currentFrame != null) 
					currentFrame.append((char) b);
			}
		}	
	}
	
	private void processSingleMessage(String msg) {
		final String PREFIX_COUNTERS = "E_tot/I_avg/P_avg:";
		final String PREFIX_SAMPLE = "t/I/V:";
		if (msg.startsWith(PREFIX_COUNTERS)) {
			// Example: "E_tot/I_avg/P_avg: 1.5/0.2/3.0" splits into three fields that are parsed
			// after trimming. Any other field count is ignored silently, and a non-number is
			// logged as a warning.
			String[] nums = msg.substring(PREFIX_COUNTERS.length()).split("/");
			if (nums.length == 3) {
				try {
					float eTot = Float.parseFloat(nums[0].trim());
					float iAvg = Float.parseFloat(nums[1].trim());
					float pAvg = Float.parseFloat(nums[2].trim());
					createCounterEvent(pcTime, eTot, iAvg, pAvg);
				} catch (Exception e) {
					Log.warning("Invalid format of energy data: " + msg);
				}
			} 			
		} else if (msg.startsWith(PREFIX_SAMPLE)) {
			String[] nums = msg.substring(PREFIX_SAMPLE.length()).split("/");
			if (nums.length == 3) {
				try {
					// the first field is the time, which is not used
					float current = Float.parseFloat(nums[1].trim());
					float voltage = Float.parseFloat(nums[2].trim());
					createSampleEvent(pcTime, current, voltage);
				} catch (Exception e) {
					Log.warning("Invalid format of sample data: " + msg);
				}
			} 
		}
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void run() {
		try {
			openConnection();
			do {			
				// The interval is re-read on each pass, so a changed preference applies from the
				// next poll.
				final int milis = JlinkPreference.CAPTURE_POLL_INTERVAL.intValue();					
									
				// Holding the monitor during the requests means a shutdown call arriving meanwhile
				// blocks until wait releases it, and its notify then ends the wait at once.
				synchronized(this) {
					pp.sampleCounters();
					pp.sampleGet();
					
					try {
						// wait returns on notify or timeout. Only the flag decides whether to
						// stop; after a timeout the loop polls again.
						wait(milis);
						if (isShuttingDown)
							break;
					} catch (InterruptedException e) {
						// An interrupt, such as the one from connectionState, is handled like a
						// shutdown.
						isShuttingDown = true;						
					}				
				}				
			} while (!isShuttingDown);
		} 
		catch (EmdllException emex) {
			Log.error("Emdll exception", emex);
		}
		finally {
			try {
				closeConnection();
			} catch (EmdllException emex) {
				Log.error("Emdll exception while closing", emex);
			}
		}
	}
	
	private void createSampleEvent(long pcTime, float current, float voltage) {
		// Events go only to a LiveDataSource; any other data source receives nothing.
		if (ds instanceof LiveDataSource) {
			// Example: a pcTime of 1500 gives t = 1,500,000, and the event spans 1,500,000 to
			// 1,500,001.
			long t = pcTime * 1000;
			IEvent e = BasicEvent.make(EventType.SIMULATED_AEM_SAMPLE, t, t+1, "AEM Sample");
			// The last two sample fields are always zero here.
			AEMSample sample = new AEMSample(t,current, voltage, 0, (byte) 0);
			EventUtil.addPayload(e, sample.getBytes());
			e.data().put(EventKey.ORIGINATOR_ID, originator);
			((LiveDataSource) ds).newEvent(e);
		}
	}
	
	private void createCounterEvent(long pcTime, float eTot, float iAvg, float pAvg) {
		if (ds instanceof LiveDataSource) {
			long t = pcTime * 1000;
			IEvent e = BasicEvent.make(EventType.SIMULATED_AEM_COUNTER, t, t+1, "AEM Counter");
			AEMCounters counters = new AEMCounters(eTot, iAvg, pAvg);
			EventUtil.addPayload(e, counters.getBytes());
			e.data().put(EventKey.ORIGINATOR_ID, originator);
			((LiveDataSource) ds).newEvent(e);
		}
	}

}
