/* Stand-in for the host workbench's plain event. */
package com.rallavel.workbench.capture.event;

import com.rallavel.workbench.capture.type.EventKey;
import com.rallavel.workbench.capture.type.EventType;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** An event that keeps what it is made with. */
public record BasicEvent(EventType type, long start, long end, String description,
	Map<EventKey, Object> data) implements IEvent {

	public static IEvent make(EventType type, long start, long end, String description) {
		return new BasicEvent(type, start, end, description, new ConcurrentHashMap<>());
	}
}
