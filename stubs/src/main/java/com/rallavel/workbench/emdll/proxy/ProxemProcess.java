/*
 * Stand-in for the process that talks to a board. Its console echoes what is sent; while sampling
 * it answers with frames measured at the current and voltage of the system properties
 * "proxem.current" (A) and "proxem.voltage" (V).
 */
package com.rallavel.workbench.emdll.proxy;

import com.rallavel.workbench.capability.ICapabilityFeedback;
import com.rallavel.workbench.emdll.EmdllException;
import com.rallavel.workbench.util.ICharacterListener;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** A board's process, running from its start until {@link #shutdown()}. */
public class ProxemProcess {

	private final List<ICharacterListener> listeners = new CopyOnWriteArrayList<>();
	private volatile boolean running = true;
	private boolean sampling = false;
	private long startNanos;
	private int samples;
	private double currentSum;
	private double powerSum;

	ProxemProcess() {
		restart();
	}

	public boolean isRunning() {
		return running;
	}

	public void shutdown() {
		running = false;
	}

	public void addListener(ICharacterListener listener) {
		listeners.add(listener);
	}

	/** The board's console echoes the text. */
	public void send(String text) {
		output(text);
	}

	public synchronized void samplingStart() throws EmdllException {
		checkRunning();
		sampling = true;
	}

	public synchronized void samplingStop() throws EmdllException {
		checkRunning();
		sampling = false;
	}

	/** Takes a sample and sends it as "[t/I/V: t/I/V]". */
	public synchronized void sampleGet() {
		if (sampling) {
			float current = measure("proxem.current", "0.005");
			float voltage = measure("proxem.voltage", "3.3");
			samples++;
			currentSum += current;
			powerSum += current * voltage;
			output("[t/I/V: " + seconds() + "/" + current + "/" + voltage + "]");
		}
	}

	/** Sends the energy, mean current and mean power of the samples so far. */
	public synchronized void sampleCounters() {
		if (sampling) {
			float iAvg = samples == 0 ? 0 : (float) (currentSum / samples);
			float pAvg = samples == 0 ? 0 : (float) (powerSum / samples);
			output("[E_tot/I_avg/P_avg: " + pAvg * seconds() + "/" + iAvg + "/" + pAvg + "]");
		}
	}

	/** Restarts the board: its time and counters start from zero. */
	public synchronized void reset() {
		restart();
		output("Board reset\n");
	}

	/** Flashes the file; true when the process runs and the file exists. */
	public boolean upload(File file, ICapabilityFeedback feedback, int timeoutMs) {
		return running && file.exists();
	}

	private void restart() {
		startNanos = System.nanoTime();
		samples = 0;
		currentSum = 0;
		powerSum = 0;
	}

	private float seconds() {
		return (System.nanoTime() - startNanos) / 1e9f;
	}

	private static float measure(String property, String defaultValue) {
		return Float.parseFloat(System.getProperty(property, defaultValue));
	}

	private void checkRunning() throws EmdllException {
		if (!running)
			throw new EmdllException("The board's process does not run.");
	}

	private void output(String text) {
		byte[] bytes = text.getBytes();
		for (ICharacterListener l : listeners)
			l.received(bytes, 0, bytes.length);
	}
}
