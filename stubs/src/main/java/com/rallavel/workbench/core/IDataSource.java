/* Stand-in for the host workbench's source of captured events. */
package com.rallavel.workbench.core;

/** Where a stream's events come from. */
public interface IDataSource {

	void stop();
}
