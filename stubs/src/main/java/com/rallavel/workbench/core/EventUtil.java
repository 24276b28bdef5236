/* Stand-in for the host workbench's event helpers. */
package com.rallavel.workbench.core;

import com.rallavel.workbench.capture.event.IEvent;
import com.rallavel.workbench.capture.type.EventKey;

/** Fills events. */
public class EventUtil {

	public static void addPayload(IEvent event, byte[] payload) {
		event.data().put(EventKey.PAYLOAD, payload);
	}
}
