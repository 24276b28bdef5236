/* Stand-in for the host workbench's character stream listener. */
package com.rallavel.workbench.util;

/** Receives characters as they arrive. */
public interface ICharacterListener {

	void received(byte[] ch, int offset, int len);
}
