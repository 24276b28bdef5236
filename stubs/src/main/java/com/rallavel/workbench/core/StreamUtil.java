/* Stand-in for the host workbench's stream helpers. */
package com.rallavel.workbench.core;

import com.rallavel.workbench.capture.CaptureProfile;

/** Ties streams to capture profiles. */
public class StreamUtil {

	public static void updateCaptureProfile(IStream stream, CaptureProfile profile) {
		profile.setStream(stream);
	}
}
