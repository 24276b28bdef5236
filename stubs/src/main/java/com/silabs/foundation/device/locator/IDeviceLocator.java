/* Stand-in for the device-discovery framework's locator: a plug-in's way to find devices. */
package com.silabs.foundation.device.locator;

import com.silabs.foundation.device.DeviceTokenMap;

/** Finds devices when the framework scans. */
public interface IDeviceLocator {

	/** The object of that type that this locator offers, or null. */
	Object getAdapter(@SuppressWarnings("rawtypes") Class adapter);

	void locate(IDeviceLocatorListener listener);

	void refresh(IDeviceLocatorInfo info, IDeviceLocatorListener listener);

	int repeatIntervalMs();

	void shutdown();

	DeviceTokenMap settings();
}
