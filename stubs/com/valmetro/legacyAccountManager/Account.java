/*
 * Stand-in for the legacy account manager library (outside code that cannot be had): the CRIS
 * account of a line, with what the order flow checks before it orders (pending order, current,
 * treatment, rating code).
 */
package com.valmetro.legacyAccountManager;

import com.valmetro.tca.businessObjects.CustomerAccountNumber;
import com.valmetro.tca.businessObjects.TelephoneNumber;

import java.io.Serializable;

public class Account implements Serializable {

	private static final long serialVersionUID = 1L;

	private TelephoneNumber telephoneNumber;
	private CustomerAccountNumber payableAccountNumber;
	private String systemId;
	private String pic;
	private boolean pendingOrder;
	private boolean current;
	private String currentTreatment;
	private String ratingCode;

	/**
	 * Returns the telephone number of the line.
	 */
	public TelephoneNumber getTelephoneNumber() {
		return telephoneNumber;
	}

	/**
	 * Sets the telephone number of the line.
	 */
	public void setTelephoneNumber(TelephoneNumber newTelephoneNumber) {
		telephoneNumber = newTelephoneNumber;
	}

	/**
	 * Returns the payable customer account number (CAN).
	 */
	public CustomerAccountNumber getPayableAccountNumber() {
		return payableAccountNumber;
	}

	/**
	 * Sets the payable customer account number (CAN).
	 */
	public void setPayableAccountNumber(CustomerAccountNumber newPayableAccountNumber) {
		payableAccountNumber = newPayableAccountNumber;
	}

	/**
	 * Returns the core billing system of the account, e.g. "CORE BILLING BC".
	 */
	public String getSystemId() {
		return systemId;
	}

	/**
	 * Sets the core billing system of the account.
	 */
	public void setSystemId(String newSystemId) {
		systemId = newSystemId;
	}

	/**
	 * Returns the primary interexchange carrier (PIC) code of the line.
	 */
	public String getPic() {
		return pic;
	}

	/**
	 * Sets the primary interexchange carrier (PIC) code of the line.
	 */
	public void setPic(String newPic) {
		pic = newPic;
	}

	/**
	 * Returns true when an order is already pending on the account.
	 */
	public boolean isPendingOrder() {
		return pendingOrder;
	}

	/**
	 * Sets whether an order is already pending on the account.
	 */
	public void setPendingOrder(boolean newPendingOrder) {
		pendingOrder = newPendingOrder;
	}

	/**
	 * Returns true when the account is paid up.
	 */
	public boolean isCurrent() {
		return current;
	}

	/**
	 * Sets whether the account is paid up.
	 */
	public void setCurrent(boolean newCurrent) {
		current = newCurrent;
	}

	/**
	 * Returns the collection treatment code ("T" when under treatment).
	 */
	public String getCurrentTreatment() {
		return currentTreatment;
	}

	/**
	 * Sets the collection treatment code.
	 */
	public void setCurrentTreatment(String newCurrentTreatment) {
		currentTreatment = newCurrentTreatment;
	}

	/**
	 * Returns the credit rating code ("9" is the worst).
	 */
	public String getRatingCode() {
		return ratingCode;
	}

	/**
	 * Sets the credit rating code.
	 */
	public void setRatingCode(String newRatingCode) {
		ratingCode = newRatingCode;
	}

	public String toString() {
		return new StringBuffer("Account[tn=").append(telephoneNumber).append(", can=").append(payableAccountNumber)
			.append(", system=").append(systemId).append(", pic=").append(pic).append(", pendingOrder=").append(pendingOrder)
			.append(", current=").append(current).append(", treatment=").append(currentTreatment)
			.append(", rating=").append(ratingCode).append("]").toString();
	}
}
