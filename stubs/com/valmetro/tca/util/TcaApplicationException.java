/*
 * Stand-in for the TCA utility library (outside code that cannot be had): a TCA application error
 * (bad or unknown input).
 */
package com.valmetro.tca.util;

public class TcaApplicationException extends TcaException {

	private static final long serialVersionUID = 1L;

	public TcaApplicationException(String message) {
		super(message);
	}
}
