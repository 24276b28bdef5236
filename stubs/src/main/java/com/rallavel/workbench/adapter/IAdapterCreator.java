/* Stand-in for the host workbench's adapter factory, registered per URI scheme. */
package com.rallavel.workbench.adapter;

/** Makes an adapter from discovered info, or null when it makes none for that info. */
public interface IAdapterCreator {

	IAdapter createAdapter(IAdapterInfo info);
}
