/*
 * Stand-in for the TCA utility library (outside code that cannot be had): a TCA system error
 * (missing setting or unreachable back end).
 */
package com.valmetro.tca.util;

public class TcaSystemException extends TcaException {

	private static final long serialVersionUID = 1L;

	public TcaSystemException(String message) {
		super(message);
	}
}
