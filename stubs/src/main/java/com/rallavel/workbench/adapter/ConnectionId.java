/* Stand-in for the host workbench's connection ids. */
package com.rallavel.workbench.adapter;

/** Names the connections an adapter offers. */
public enum ConnectionId {
	STDINOUT
}
