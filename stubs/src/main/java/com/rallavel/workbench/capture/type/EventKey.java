/* Stand-in for the host workbench's keys of event data. */
package com.rallavel.workbench.capture.type;

/** What an event's data holds under each key. */
public enum EventKey {
	/** The text that names the adapter the event came from. */
	ORIGINATOR_ID,
	/** The event's bytes. */
	PAYLOAD
}
