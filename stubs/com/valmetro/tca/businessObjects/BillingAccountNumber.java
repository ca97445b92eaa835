/*
 * Stand-in for the TCA business-objects library (outside code that cannot be had): a CAN within
 * one billing system.
 */
package com.valmetro.tca.businessObjects;

import java.io.Serializable;

public class BillingAccountNumber implements Serializable {

	private static final long serialVersionUID = 1L;

	private CustomerAccountNumber customerAccountNumber;
	private String systemId;

	public BillingAccountNumber(CustomerAccountNumber customerAccountNumber, String systemId) {
		this.customerAccountNumber = customerAccountNumber;
		this.systemId = systemId;
	}

	public CustomerAccountNumber getCustomerAccountNumber() {
		return customerAccountNumber;
	}

	public String getSystemId() {
		return systemId;
	}

	public String toString() {
		return new StringBuffer(String.valueOf(customerAccountNumber)).append("@").append(systemId).toString();
	}
}
