/* Stand-in for the host workbench's event types. */
package com.rallavel.workbench.capture.type;

/** The kinds of captured events. */
public enum EventType {
	SIMULATED_AEM_SAMPLE,
	SIMULATED_AEM_COUNTER
}
