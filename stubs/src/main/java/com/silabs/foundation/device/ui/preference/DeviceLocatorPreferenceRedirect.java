/* Stand-in for the device-discovery framework's plain preference redirect. */
package com.silabs.foundation.device.ui.preference;

/** Redirects to the preference page of this id. */
public record DeviceLocatorPreferenceRedirect(String pageId) implements IDeviceLocatorPreferenceRedirect {
}
