/* Stand-in for the host workbench's capability: an action an object offers. */
package com.rallavel.workbench.capability;

/** An action that an object offers, enabled or not at a given time. */
public interface ICapability {

	/** One of the {@link CapabilityId} ids. */
	String id();

	String shortName();

	boolean enabled(ICapable object);

	boolean internalOnly();

	boolean isRedoable();

	void activate(ICapable object, Object parameter, ICapabilityFeedback feedback) throws Exception;
}
