/* Stand-in for the host workbench's language helpers. */
package com.rallavel.workbench.util;

/** Small conversions. */
public class LangUtilities {

	/** True only for "true" in any case; null and other text give false. */
	public static boolean parseBoolean(String text) {
		return Boolean.parseBoolean(text);
	}
}
