/*
 * Stand-in for the company's shared business-objects library (outside code that cannot be had):
 * the unchecked wrapper for failures that callers do not declare.
 */
package com.valmetro.businessObjects;

public class ValmetroRuntimeException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	/**
	 * Wraps the cause.
	 */
	public ValmetroRuntimeException(Throwable cause) {
		super(cause);
	}
}
