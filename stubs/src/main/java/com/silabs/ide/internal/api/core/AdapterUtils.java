/* Stand-in for the host IDE's adapter lookup. */
package com.silabs.ide.internal.api.core;

/** Adapts objects to other types. */
public class AdapterUtils {

	/** The object itself when it is of that type, else null. */
	public static Object getAdapter(Object object, Class<?> type) {
		return type.isInstance(object) ? object : null;
	}
}
