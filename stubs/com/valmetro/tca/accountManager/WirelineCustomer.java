/*
 * Stand-in for the TCA account manager library (outside code that cannot be had): the customer
 * of a wireline account, by the up to three name lines the account carries.
 */
package com.valmetro.tca.accountManager;

import java.io.Serializable;

public class WirelineCustomer implements Serializable {

	private static final long serialVersionUID = 1L;

	private String firstCustomerName;
	private String secondCustomerName;
	private String thirdCustomerName;

	/**
	 * Returns the first name line.
	 */
	public String getFirstCustomerName() {
		return firstCustomerName;
	}

	/**
	 * Sets the first name line.
	 */
	public void setFirstCustomerName(String firstCustomerName) {
		this.firstCustomerName = firstCustomerName;
	}

	/**
	 * Returns the second name line.
	 */
	public String getSecondCustomerName() {
		return secondCustomerName;
	}

	/**
	 * Sets the second name line.
	 */
	public void setSecondCustomerName(String secondCustomerName) {
		this.secondCustomerName = secondCustomerName;
	}

	/**
	 * Returns the third name line.
	 */
	public String getThirdCustomerName() {
		return thirdCustomerName;
	}

	/**
	 * Sets the third name line.
	 */
	public void setThirdCustomerName(String thirdCustomerName) {
		this.thirdCustomerName = thirdCustomerName;
	}
}
