/* Stand-in for the host workbench's capability helpers. */
package com.rallavel.workbench.capability;

import com.rallavel.workbench.core_rcp.Log;

/** Looks up and runs an object's capabilities by id. */
public class Capability {

	/** The object's capability of that id when it is enabled now, else null. */
	public static ICapability enabledCapability(ICapable object, String id) {
		for (ICapability c : object.capabilities()) {
			if (c.id().equals(id) && c.enabled(object))
				return c;
		}
		return null;
	}

	public static boolean hasCapability(ICapable object, String id) {
		return enabledCapability(object, id) != null;
	}

	/** Activates the enabled capability with no parameter; a failure is logged. */
	public static void runCapability(ICapable object, String id) {
		ICapability c = enabledCapability(object, id);
		try {
			if (c != null)
				c.activate(object, null, () -> false);
		} catch (Exception e) {
			Log.error("Capability " + id + " failed.", e);
		}
	}
}
