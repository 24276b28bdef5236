/* Stand-in for the host workbench's listener to a capable object. */
package com.rallavel.workbench.capability;

/** Told when an object's capabilities change. */
public interface ICapableListener {
}
