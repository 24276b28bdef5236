/* Stand-in for the host workbench's adapter model: the adapters it knows and their locks. */
package com.rallavel.workbench.adapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Keeps the adapters that discovery reports, made by the creator of each URI scheme. */
public class AdapterModel {

	private static final AdapterModel instance = new AdapterModel();
	private static final Map<IAdapter, String> locks = new HashMap<>();
	private final Map<String, IAdapterCreator> creators = new HashMap<>();
	private final List<IAdapter> adapters = new ArrayList<>();

	public static AdapterModel instance() {
		return instance;
	}

	/** Registers the creator of adapters for infos whose URI has this scheme. */
	public synchronized void registerCreator(String scheme, IAdapterCreator creator) {
		creators.put(scheme, creator);
	}

	/**
	 * A present info updates the adapter with the same URI, or has the scheme's creator make
	 * one; an info no longer present removes its adapter.
	 */
	public synchronized void discoveryReport(IAdapterInfo info, boolean present) {
		IAdapter known = null;
		for (IAdapter a : adapters) {
			if (a.info().uri().equals(info.uri()))
				known = a;
		}
		if (!present) {
			adapters.remove(known);
		} else if (known != null) {
			known.update(info);
		} else {
			IAdapterCreator creator = creators.get(info.uri().getScheme());
			IAdapter a = creator == null ? null : creator.createAdapter(info);
			if (a != null)
				adapters.add(a);
		}
	}

	/** The adapters whose URI has this scheme, in the order they were found. */
	public static IAdapter[] getAdapters(String scheme) {
		synchronized (instance) {
			return instance.adapters.stream()
				.filter(a -> scheme.equals(a.info().uri().getScheme()))
				.toArray(IAdapter[]::new);
		}
	}

	public synchronized void removeAdapter(IAdapter adapter) {
		adapters.remove(adapter);
	}

	/** Locks the adapter for an operation; false when it is locked already. */
	public static synchronized boolean lock(IAdapter adapter, String reason) {
		return locks.putIfAbsent(adapter, reason) == null;
	}

	public static synchronized void unlock(IAdapter adapter) {
		locks.remove(adapter);
	}

	public static synchronized boolean isLocked(IAdapter adapter) {
		return locks.containsKey(adapter);
	}

	public static synchronized String lockReason(IAdapter adapter) {
		return locks.get(adapter);
	}

	/** The text that names the adapter as the originator of captured events. */
	public static String originatorId(IAdapter adapter) {
		return adapter.info().uri().toString();
	}
}
