/*
 * Stand-in for the company's shared business-objects library (outside code that cannot be had):
 * the checked system error (a failure to reach or use a back end).
 */
package com.valmetro.businessObjects;

public class ValmetroSystemException extends Exception {

	private static final long serialVersionUID = 1L;

	private String code;

	/**
	 * An error with a message only.
	 */
	public ValmetroSystemException(String message) {
		super(message);
	}

	/**
	 * An error with a message and a code (callers pass the failing class or a code).
	 */
	public ValmetroSystemException(String message, String code) {
		super(message);
		this.code = code;
	}

	/**
	 * An error with a message, a code and its cause.
	 */
	public ValmetroSystemException(String message, String code, Throwable cause) {
		super(message, cause);
		this.code = code;
	}

	/**
	 * An error with a message and its cause.
	 */
	public ValmetroSystemException(String message, Throwable cause) {
		super(message, cause);
	}

	/**
	 * Returns the code given, or null.
	 */
	public String getCode() {
		return code;
	}

	public String toString() {
		return new StringBuffer(getClass().getName()).append(": [").append(code).append("] ").append(getMessage()).toString();
	}
}
