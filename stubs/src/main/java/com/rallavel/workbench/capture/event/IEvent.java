/* Stand-in for the host workbench's captured event. */
package com.rallavel.workbench.capture.event;

import com.rallavel.workbench.capture.type.EventKey;
import com.rallavel.workbench.capture.type.EventType;

import java.util.Map;

/** An event of a type over a time span, with its data by key. */
public interface IEvent {

	EventType type();

	long start();

	Map<EventKey, Object> data();
}
