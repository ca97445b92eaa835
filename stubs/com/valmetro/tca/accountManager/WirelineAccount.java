/*
 * Stand-in for the TCA account manager library (outside code that cannot be had): a wireline
 * account with its customer and billing address.
 */
package com.valmetro.tca.accountManager;

import com.valmetro.tca.businessObjects.BillingAccountNumber;
import com.valmetro.tca.businessObjects.CivicAddress;

import java.io.Serializable;

public class WirelineAccount implements Serializable {

	private static final long serialVersionUID = 1L;

	private BillingAccountNumber billingAccountNumber;
	private WirelineCustomer customer;
	private CivicAddress billingAddress;

	/**
	 * An account of the given billing account number.
	 */
	public WirelineAccount(BillingAccountNumber billingAccountNumber) {
		this.billingAccountNumber = billingAccountNumber;
	}

	/**
	 * Returns the billing account number.
	 */
	public BillingAccountNumber getBillingAccountNumber() {
		return billingAccountNumber;
	}

	/**
	 * Returns the customer.
	 */
	public WirelineCustomer getCustomer() {
		return customer;
	}

	/**
	 * Sets the customer.
	 */
	public void setCustomer(WirelineCustomer customer) {
		this.customer = customer;
	}

	/**
	 * Returns the billing address.
	 */
	public CivicAddress getBillingAddress() {
		return billingAddress;
	}

	/**
	 * Sets the billing address.
	 */
	public void setBillingAddress(CivicAddress billingAddress) {
		this.billingAddress = billingAddress;
	}
}
