/* Stand-in for the device-discovery framework's registry of locators. */
package com.silabs.foundation.device.locator;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The registered locators, each enabled when registered. */
public class DeviceLocatorManager {

	private static final DeviceLocatorManager instance = new DeviceLocatorManager();
	private final List<ManagedLocator> locators = new CopyOnWriteArrayList<>();

	public static DeviceLocatorManager instance() {
		return instance;
	}

	public void register(IDeviceLocator locator) {
		locators.add(new ManagedLocator(locator));
	}

	public List<ManagedLocator> locators() {
		return locators;
	}

	/** Runs {@code locate} on every enabled locator, as the framework does when it scans. */
	public void scan() {
		for (ManagedLocator ml : locators) {
			if (ml.isEnabled())
				ml.locator().locate(null);
		}
	}

	/** Shuts every locator down, as the framework does when the workbench stops. */
	public void shutdown() {
		for (ManagedLocator ml : locators)
			ml.locator().shutdown();
	}
}
