/* Stand-in for the host workbench's capture profile. */
package com.rallavel.workbench.capture;

import com.rallavel.workbench.core.IStream;

/** How a capture runs; it keeps the stream it records to. */
public class CaptureProfile {

	private IStream stream;

	public static CaptureProfile make() {
		return new CaptureProfile();
	}

	public void setStream(IStream stream) {
		this.stream = stream;
	}
}
