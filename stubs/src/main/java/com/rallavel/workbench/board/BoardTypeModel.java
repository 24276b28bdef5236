/* Stand-in for the host workbench's board type catalogue. */
package com.rallavel.workbench.board;

import java.util.HashMap;
import java.util.Map;

/** Gives one board type object per name. */
public class BoardTypeModel {

	private static final BoardTypeModel instance = new BoardTypeModel();
	private final Map<String, IBoardType> types = new HashMap<>();

	public static BoardTypeModel instance() {
		return instance;
	}

	public synchronized IBoardType get(String name) {
		return types.computeIfAbsent(name, n -> new IBoardType() {});
	}
}
