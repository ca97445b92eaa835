/*
 * Stand-in for the TCA business-objects library (outside code that cannot be had): a customer
 * account number (CAN).
 */
package com.valmetro.tca.businessObjects;

import java.io.Serializable;

public class CustomerAccountNumber implements Serializable {

	private static final long serialVersionUID = 1L;

	private String number;

	/**
	 * Builds the CAN from its digits.
	 */
	public CustomerAccountNumber(String digits) {
		if (digits == null || !digits.matches("[0-9]+")) {
			throw new IllegalArgumentException(new StringBuffer("not a customer account number: ").append(digits).toString());
		}
		number = digits;
	}

	public boolean equals(Object other) {
		return (other instanceof CustomerAccountNumber) && number.equals(((CustomerAccountNumber) other).number);
	}

	public int hashCode() {
		return number.hashCode();
	}

	/**
	 * Returns the digits.
	 */
	public String toString() {
		return number;
	}
}
