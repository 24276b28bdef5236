/* Stand-in for the host workbench's framing of connection data. */
package com.rallavel.workbench.capture.connection;

/** Splits a connection's bytes into frames. */
public interface IFramer {
}
