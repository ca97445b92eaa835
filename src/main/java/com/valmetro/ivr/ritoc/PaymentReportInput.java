package com.valmetro.ivr.ritoc;

import java.io.Serializable;

/**
 * The account part of a payment report sent to core billing: the payable CAN and the payable key
 * (the telephone number the payment is made on).
 */
public class PaymentReportInput implements Serializable {

	private static final long serialVersionUID = 1L;

	private String payableCAN;
	private String payableKey;

	/**
	 * Returns the payable customer account number.
	 * @return String
	 */
	public String getPayableCAN() {
		return payableCAN;
	}

	/**
	 * Returns the payable key (telephone number).
	 * @return String
	 */
	public String getPayableKey() {
		return payableKey;
	}

	/**
	 * Sets the payable customer account number.
	 * @param newPayableCAN the CAN
	 */
	public void setPayableCAN(String newPayableCAN) {
		payableCAN = newPayableCAN;
	}

	/**
	 * Sets the payable key (telephone number).
	 * @param newPayableKey the key
	 */
	public void setPayableKey(String newPayableKey) {
		payableKey = newPayableKey;
	}
}
