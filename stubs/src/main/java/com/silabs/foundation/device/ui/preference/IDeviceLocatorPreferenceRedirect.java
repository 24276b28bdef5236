/* Stand-in for the device-discovery framework's pointer from a locator to its preference page. */
package com.silabs.foundation.device.ui.preference;

/** Names the preference page that a locator's settings are on. */
public interface IDeviceLocatorPreferenceRedirect {

	String pageId();
}
