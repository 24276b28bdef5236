/* Stand-in for the device-discovery framework's listener to a locator. */
package com.silabs.foundation.device.locator;

/** Told of what a locator finds. */
public interface IDeviceLocatorListener {
}
