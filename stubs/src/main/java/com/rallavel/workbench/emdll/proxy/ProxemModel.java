/* Stand-in for the host workbench's registry of the processes that talk to the boards. */
package com.rallavel.workbench.emdll.proxy;

import java.util.HashMap;
import java.util.Map;

/** One proxem process per emulator serial number. */
public class ProxemModel {

	private static final ProxemModel instance = new ProxemModel();
	private final Map<Integer, ProxemProcess> processes = new HashMap<>();

	public static ProxemModel instance() {
		return instance;
	}

	/** The running process for that emulator, started when none runs. */
	public synchronized ProxemProcess process(int serialNumber) {
		ProxemProcess p = processes.get(serialNumber);
		if (p == null || !p.isRunning()) {
			p = new ProxemProcess();
			processes.put(serialNumber, p);
		}
		return p;
	}

	public synchronized boolean isRunning(int serialNumber) {
		ProxemProcess p = processes.get(serialNumber);
		return p != null && p.isRunning();
	}
}
