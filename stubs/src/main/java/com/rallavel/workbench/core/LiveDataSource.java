/* Stand-in for the host workbench's live data source: it keeps the events while started. */
package com.rallavel.workbench.core;

import com.rallavel.workbench.capture.event.IEvent;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Events arriving as they happen. */
public class LiveDataSource implements IDataSource {

	private final List<IEvent> events = new CopyOnWriteArrayList<>();
	private volatile boolean started = false;

	public void start() {
		started = true;
	}

	@Override
	public void stop() {
		started = false;
	}

	/** Keeps the event while started. */
	public void newEvent(IEvent event) {
		if (started)
			events.add(event);
	}

	/** The events kept, for the host to read. */
	public List<IEvent> events() {
		return events;
	}
}
