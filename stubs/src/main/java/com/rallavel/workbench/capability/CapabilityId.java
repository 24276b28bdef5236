/* Stand-in for the host workbench's capability ids. */
package com.rallavel.workbench.capability;

/** The capabilities an adapter can have. */
public enum CapabilityId {
	CONNECT("Connect"),
	DISCONNECT("Disconnect"),
	CAPTURE_START("Start capture"),
	CAPTURE_STOP("Stop capture"),
	RESET_SOC("Reset"),
	UPLOAD_APP_SOC("Upload application");

	private final String description;

	private CapabilityId(String description) {
		this.description = description;
	}

	/** The constant's name in lower case, such as "capture_start". */
	public String id() {
		return name().toLowerCase();
	}

	public String description() {
		return description;
	}
}
