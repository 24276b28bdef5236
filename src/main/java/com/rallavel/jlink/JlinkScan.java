package com.rallavel.jlink;

import com.rallavel.workbench.adapter.AdapterModel;
import com.rallavel.workbench.adapter.IAdapter;
import com.rallavel.workbench.core_rcp.Log;
import com.rallavel.workbench.emdll.JLinkArm;
import com.rallavel.workbench.emdll.proxy.ProxemModel;
import com.rallavel.workbench.emdll.struct.EMUConnectInfo;
import com.silabs.foundation.device.locator.DeviceLocatorManager;
import com.silabs.foundation.device.locator.IDeviceLocator;
import com.silabs.foundation.device.locator.ManagedLocator;

import java.util.ArrayList;
import java.util.List;

/** Scanning utility for {@link JlinkDiscoverer}.
 * 
 *
 */
public class JlinkScan
{
	private RescanThread rescanThread = null;
	
	
	/** Singleton instance */
	public static synchronized JlinkScan instance()
	{
		if (instance == null) instance = new JlinkScan();
		return instance;
	}
	private static JlinkScan instance = null;	
	private JlinkScan() {}
	
	/** Rescan JTAG every time this is called.  (This is what the Device
	 * Discovery framework does when it refreshes). */
	public void runNow()
	{
		rescan();
	}

	/** Called at start-up to unconditionally rescan JTAG (depending upon
	 * preferences) and then start the rescan thread (if needed).
	 * */
	public void startUp()
	{
		// This first scan runs on the calling thread.
		if (JlinkPreference.SCAN_AT_STARTUP.booleanValue()) rescan();
		if (JlinkPreference.AUTO_RESCAN.booleanValue()) startRescanThread();
	}
	
	private void rescan()
	{
		if (!JlinkPreference.ENABLE_DISCOVERY.booleanValue()) return;
		IDeviceLocator jlinkLocator = null;
		for (ManagedLocator ml : DeviceLocatorManager.instance().locators())
		{
			// Only the first enabled JlinkDiscoverer is used; with none, the infos carry a null
			// locator.
			if (ml.isEnabled() && ml.locator() instanceof JlinkDiscoverer)
			{
				jlinkLocator = ml.locator();
				break;
			}
		}
		try
		{
			List<String> discoveredNames = new ArrayList<String>();

			List<EMUConnectInfo> ecis = JLinkArm.instance().deviceList();
			boolean trust = true;
			for(EMUConnectInfo eci : ecis) {
				// A zero serial makes the listing untrusted: the entry is skipped and no adapters
				// are removed this pass.
				if (eci.serialNumber == 0) {
					trust = false;
					continue;
				}
				JlinkAdapterInfo info;
				// -1 means USB mode, for which JlinkAdapterCreator creates no adapter.
				if (eci.serialNumber == -1) {
					info = new JlinkAdapterInfo(jlinkLocator,eci,true);
				}
				else {
					info = new JlinkAdapterInfo(jlinkLocator,eci,false);
				}
				// A failed report is logged, yet the name still counts as discovered, so its
				// adapter is kept.
				try { AdapterModel.instance().discoveryReport(info,true); }
				catch (Exception e) {
					Log.warning("Discovery problem.",e);
				}				
				discoveredNames.add(info.name());
			}
			if (trust) {
				IAdapter[] adapters = AdapterModel.getAdapters(JlinkAdapterInfo.URI_SCHEME);
				for (IAdapter a : adapters) {
					if (!discoveredNames.contains(a.name())) {
						// We have an adapter that's not currently connected
						// so unless it is running an operation, time it out
						// of the list:
						JlinkAdapterInfo jlai = (JlinkAdapterInfo)a.info();
						// Adapters still running an operation stay even when not found.
						if (!ProxemModel.instance().isRunning(jlai.connectInfo().getSerialNumber())) {
							AdapterModel.instance().removeAdapter(a);
						}
					}
				}
			}
		} catch (Exception e) {
			Log.warning("Discovery problem.",e);
		}
	}
	
	/** Shut-down the scanner */
	public static void shutdown()
	{
		// Avoids creating the singleton just to shut it down.
		if (instance == null) return;
		instance().stopRescanThread(true);
	}
	
	/** Stops the rescan thread.   Invokes the thread's {@link Thread#join()}
	 * if <code>isKill == true</code>.    Does nothing
	 * if there is no rescan thread running.
	 */
	private void stopRescanThread(boolean isKill)
	{
		if (rescanThread != null)
		{
			rescanThread.shutdown();
			if (isKill) try { rescanThread.join(); } catch (Exception ie) {}
			rescanThread = null;
		}
	}
	
	private void startRescanThread()
	{
		if (rescanThread == null)
		{
			rescanThread = new RescanThread();
			rescanThread.start();
		}
	}
}
