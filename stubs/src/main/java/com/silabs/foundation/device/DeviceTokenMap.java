/* Stand-in for the device-discovery framework's map of a locator's settings. */
package com.silabs.foundation.device;

import java.util.HashMap;

/** A locator's settings, by name. */
public class DeviceTokenMap extends HashMap<String, String> {

	private static final long serialVersionUID = 1L;
}
