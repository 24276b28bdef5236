/* Stand-in for the host workbench's line terminators. */
package com.rallavel.workbench.util;

/** How a device ends its lines. */
public enum LineTerminator {
	LF
}
