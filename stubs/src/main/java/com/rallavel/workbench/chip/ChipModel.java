/* Stand-in for the host workbench's chip catalogue. */
package com.rallavel.workbench.chip;

import java.util.HashMap;
import java.util.Map;

/** Gives one chip object per family name. */
public class ChipModel {

	public static final IChip UNKNOWN_CHIP = new IChip() {};
	private static final ChipModel instance = new ChipModel();
	private final Map<String, IChip> chips = new HashMap<>();

	public static ChipModel instance() {
		return instance;
	}

	public synchronized IChip get(String name) {
		return chips.computeIfAbsent(name, n -> new IChip() {});
	}
}
