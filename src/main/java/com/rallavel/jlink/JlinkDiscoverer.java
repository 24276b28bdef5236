/*
 * Plugs J-Link probe discovery into the device locator framework. locate() triggers an immediate
 * scan through the shared scanner, which reports probes to the adapter model itself and never
 * calls the listener. shutdown() stops the scanner's background thread if the scanner exists.
 */
package com.rallavel.jlink;

import com.silabs.foundation.device.DeviceTokenMap;
import com.silabs.foundation.device.locator.IDeviceLocator;
import com.silabs.foundation.device.locator.IDeviceLocatorInfo;
import com.silabs.foundation.device.locator.IDeviceLocatorListener;
import com.silabs.foundation.device.ui.preference.DeviceLocatorPreferenceRedirect;
import com.silabs.foundation.device.ui.preference.IDeviceLocatorPreferenceRedirect;
import com.silabs.ide.internal.api.core.AdapterUtils;

/**
 * An IDeviceLocator implementation for use by the Device Discovery framework to 
 * locate WSTK devices.
 * 
 */

public class JlinkDiscoverer implements IDeviceLocator {
	
	private final DeviceTokenMap map = new DeviceTokenMap();


	@SuppressWarnings("rawtypes")
	@Override
	public Object getAdapter(Class adapter)	
	{
		// A request for the preference redirect gets a new object pointing at the WSTK preference
		// page; every other type goes to the generic adapter lookup.
		if (adapter == IDeviceLocatorPreferenceRedirect.class) {
			return new DeviceLocatorPreferenceRedirect("com.rallavel.wstk.ui.WstkPreferencePage");
		}
		return AdapterUtils.getAdapter(this,adapter);
	}

	@Override
	public void locate(IDeviceLocatorListener listener) {
		JlinkScan.instance().runNow();
	}

	@Override
	public void refresh(IDeviceLocatorInfo info, IDeviceLocatorListener listener) {
		
	}

	@Override
	public int repeatIntervalMs() {
		return 0;
	}

	@Override
	public void shutdown() {
		JlinkScan.shutdown();
	}

	@Override
	public DeviceTokenMap settings() {
		return map;
	}


}
