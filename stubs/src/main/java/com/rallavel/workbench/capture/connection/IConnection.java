/* Stand-in for the host workbench's connection to an adapter. */
package com.rallavel.workbench.capture.connection;

/** A connection that carries text to and from an adapter. */
public interface IConnection {

	void addListener(IConnectionListener listener);

	void removeListener(IConnectionListener listener);

	boolean connect();

	void close();

	void send(String message);
}
