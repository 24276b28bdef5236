/* Stand-in for the device-discovery framework's entry for a registered locator. */
package com.silabs.foundation.device.locator;

/** A registered locator and whether it is enabled. */
public class ManagedLocator {

	private final IDeviceLocator locator;
	private final boolean enabled = true;

	ManagedLocator(IDeviceLocator locator) {
		this.locator = locator;
	}

	public IDeviceLocator locator() {
		return locator;
	}

	public boolean isEnabled() {
		return enabled;
	}
}
