/* Stand-in for the host workbench's listener to a connection. */
package com.rallavel.workbench.capture.connection;

/** Told when a connection opens or closes and what it receives. */
public interface IConnectionListener {

	void connectionState(boolean isConnected);

	void messageReceived(byte[] message, long pcTime);
}
