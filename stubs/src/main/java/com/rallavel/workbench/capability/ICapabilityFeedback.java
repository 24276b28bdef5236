/* Stand-in for the host workbench's feedback to a running capability. */
package com.rallavel.workbench.capability;

/** Tells a running capability whether the user cancelled it. */
public interface ICapabilityFeedback {

	boolean cancelRequest();
}
