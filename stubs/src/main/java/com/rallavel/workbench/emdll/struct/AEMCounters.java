/* Stand-in for the board driver's energy counters record. */
package com.rallavel.workbench.emdll.struct;

import java.nio.ByteBuffer;

/** Total energy (J), mean current (A) and mean power (W). */
public class AEMCounters {

	private final float energy;
	private final float averageCurrent;
	private final float averagePower;

	public AEMCounters(float energy, float averageCurrent, float averagePower) {
		this.energy = energy;
		this.averageCurrent = averageCurrent;
		this.averagePower = averagePower;
	}

	/** The fields in this order, 4 bytes each: energy, mean current, mean power. */
	public byte[] getBytes() {
		return ByteBuffer.allocate(12).putFloat(energy).putFloat(averageCurrent)
			.putFloat(averagePower).array();
	}
}
