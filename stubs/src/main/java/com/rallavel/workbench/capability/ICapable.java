/* Stand-in for the host workbench's type of objects that offer capabilities. */
package com.rallavel.workbench.capability;

/** Offers capabilities. */
public interface ICapable {

	ICapability[] capabilities();
}
