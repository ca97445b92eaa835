/*
 * Stand-in for the TCA business-objects library (outside code that cannot be had): a ten-digit
 * North American telephone number.
 */
package com.valmetro.tca.businessObjects;

import com.valmetro.tca.util.TcaApplicationException;

import java.io.Serializable;

public class TelephoneNumber implements Serializable {

	private static final long serialVersionUID = 1L;

	private String number;

	/**
	 * Builds the number from its ten digits, e.g. "6045551234".
	 */
	public TelephoneNumber(String digits) {
		if (digits == null || !digits.matches("[0-9]{10}")) {
			throw new IllegalArgumentException(new StringBuffer("not a ten-digit telephone number: ").append(digits).toString());
		}
		number = digits;
	}

	/**
	 * Returns the area code (the first three digits).
	 */
	public String getNpa() {
		return number.substring(0, 3);
	}

	/**
	 * Returns the exchange (the middle three digits).
	 */
	public String getNxx() {
		return number.substring(3, 6);
	}

	/**
	 * Returns the line (the last four digits).
	 */
	public String getLine() {
		return number.substring(6, 10);
	}

	/**
	 * Returns the province served by the area code: "AB" or "BC".
	 * @throws TcaApplicationException for any other area code
	 */
	public String getProvince() throws TcaApplicationException {
		String npa = getNpa();
		if ("403".equals(npa) || "780".equals(npa) || "454".equals(npa)) {
			return "AB";
		}
		if ("250".equals(npa) || "604".equals(npa) || "778".equals(npa) || "493".equals(npa)) {
			return "BC";
		}
		throw new TcaApplicationException(new StringBuffer("no province for area code ").append(npa).toString());
	}

	/**
	 * Returns the core billing system of the number's province, e.g. "CORE BILLING BC".
	 */
	public String getSystemId() throws TcaApplicationException {
		return new StringBuffer("CORE BILLING ").append(getProvince()).toString();
	}

	public boolean equals(Object other) {
		return (other instanceof TelephoneNumber) && number.equals(((TelephoneNumber) other).number);
	}

	public int hashCode() {
		return number.hashCode();
	}

	/**
	 * Returns the ten digits.
	 */
	public String toString() {
		return number;
	}
}
