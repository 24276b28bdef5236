/* Stand-in for the host workbench's bridge from adapter infos to the device-discovery framework. */
package com.rallavel.workbench.adapter.device;

import com.silabs.foundation.device.locator.IDeviceLocator;
import com.silabs.foundation.device.locator.IDeviceLocatorInfo;

/** Device info that remembers the locator that found the device. */
public abstract class DeviceInfoBridge implements IDeviceLocatorInfo {

	/** The locator that found the device; null when none was enabled. */
	protected final IDeviceLocator locator;

	protected DeviceInfoBridge(IDeviceLocator locator) {
		this.locator = locator;
	}
}
