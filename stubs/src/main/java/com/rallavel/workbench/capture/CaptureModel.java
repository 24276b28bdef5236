/* Stand-in for the host workbench's register of running captures. */
package com.rallavel.workbench.capture;

import com.rallavel.workbench.adapter.IAdapter;
import com.rallavel.workbench.core.IDataSource;
import com.rallavel.workbench.core.IStream;

import java.util.HashMap;
import java.util.Map;

/** The stream and profile of each adapter's capture. */
public class CaptureModel {

	private static final CaptureModel instance = new CaptureModel();
	private final Map<IAdapter, Capture> captures = new HashMap<>();

	private record Capture(IStream stream, CaptureProfile profile) {
	}

	public static CaptureModel instance() {
		return instance;
	}

	public synchronized void registerCapture(IAdapter adapter, IStream stream, CaptureProfile profile) {
		captures.put(adapter, new Capture(stream, profile));
	}

	public synchronized void unregisterCapture(IAdapter adapter) {
		captures.remove(adapter);
	}

	/** The data source of the adapter's registered stream, or null. */
	public synchronized IDataSource getDataSource(IAdapter adapter) {
		Capture c = captures.get(adapter);
		return c == null ? null : c.stream().dataSource();
	}
}
