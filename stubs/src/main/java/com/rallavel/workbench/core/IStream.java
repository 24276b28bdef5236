/* Stand-in for the host workbench's stream of captured events. */
package com.rallavel.workbench.core;

/** A stream of events over a data source. */
public interface IStream {

	IDataSource dataSource();
}
