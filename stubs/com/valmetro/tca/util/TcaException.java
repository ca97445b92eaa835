/*
 * Stand-in for the TCA utility library (outside code that cannot be had): the checked base of
 * TCA errors.
 */
package com.valmetro.tca.util;

public class TcaException extends Exception {

	private static final long serialVersionUID = 1L;

	public TcaException(String message) {
		super(message);
	}
}
