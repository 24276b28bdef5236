/* Stand-in for the board driver's failure. */
package com.rallavel.workbench.emdll;

/** A board operation that failed. */
public class EmdllException extends Exception {

	private static final long serialVersionUID = 1L;

	public EmdllException(String message) {
		super(message);
	}
}
