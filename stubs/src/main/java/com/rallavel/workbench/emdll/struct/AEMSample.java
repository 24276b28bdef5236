/* Stand-in for the board driver's energy sample record. */
package com.rallavel.workbench.emdll.struct;

import java.nio.ByteBuffer;

/** One sample: time, current (A), voltage (V), GPIO state and flags. */
public class AEMSample {

	private final long time;
	private final float current;
	private final float voltage;
	private final int gpio;
	private final byte flags;

	public AEMSample(long time, float current, float voltage, int gpio, byte flags) {
		this.time = time;
		this.current = current;
		this.voltage = voltage;
		this.gpio = gpio;
		this.flags = flags;
	}

	/** The fields in this order: time (8 bytes), current, voltage, GPIO (4 each), flags (1). */
	public byte[] getBytes() {
		return ByteBuffer.allocate(21).putLong(time).putFloat(current).putFloat(voltage)
			.putInt(gpio).put(flags).array();
	}
}
