/* Stand-in for the host workbench's adapter type: a device the workbench can talk to. */
package com.rallavel.workbench.adapter;

import com.rallavel.workbench.capability.ICapable;
import com.rallavel.workbench.capture.connection.IConnection;

/** An adapter, with its info, processors, connections and capabilities. */
public interface IAdapter extends ICapable {

	IAdapter adapter();

	IMicroProcessor hostProcessor();

	IMicroProcessor radioProcessor();

	String name();

	IAdapterInfo info();

	ConnectionId[] connections();

	IConnection getConnection(ConnectionId connectionId);

	boolean isReady();

	boolean isLockedByOtherUser();

	/** Takes newer information about the same device. */
	void update(IAdapterInfo info);
}
