/* Stand-in for the device-discovery framework's description of a found device. */
package com.silabs.foundation.device.locator;

/** A device that a locator found. */
public interface IDeviceLocatorInfo {
}
