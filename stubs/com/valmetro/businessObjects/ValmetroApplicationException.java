/*
 * Stand-in for the company's shared business-objects library (outside code that cannot be had):
 * the checked application error the IVR's services throw, with an error code.
 */
package com.valmetro.businessObjects;

public class ValmetroApplicationException extends Exception {

	private static final long serialVersionUID = 1L;

	private String code;

	/**
	 * An error whose code is its message.
	 */
	public ValmetroApplicationException(String code) {
		super(code);
		this.code = code;
	}

	/**
	 * An error with a code and a message.
	 */
	public ValmetroApplicationException(String code, String message) {
		super(message);
		this.code = code;
	}

	/**
	 * Returns the error code.
	 */
	public String getCode() {
		return code;
	}

	public String toString() {
		return new StringBuffer(getClass().getName()).append(": [").append(code).append("] ").append(getMessage()).toString();
	}
}
