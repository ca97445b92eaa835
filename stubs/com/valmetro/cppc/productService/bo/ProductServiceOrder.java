/*
 * Stand-in for the CPPC product-service business objects (outside code that cannot be had): an
 * order being built for an account: its line items, due date, PIC, process status and the error
 * conditions its checkout raised.
 */
package com.valmetro.cppc.productService.bo;

import com.valmetro.legacyAccountManager.Account;

import java.io.Serializable;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.Vector;

public class ProductServiceOrder implements Serializable {

	private static final long serialVersionUID = 1L;

	private Account account;
	private Date dueDate;
	private String orderProcessStatus;
	private String picCode;
	private Collection psLineItems = new Vector();
	private Collection errorConditions = new Vector();

	/**
	 * Returns the account the order is for.
	 */
	public Account getAccount() {
		return account;
	}

	/**
	 * Sets the account the order is for.
	 */
	public void setAccount(Account newAccount) {
		account = newAccount;
	}

	/**
	 * Returns the due date of the order.
	 */
	public Date getDueDate() {
		return dueDate;
	}

	/**
	 * Sets the due date of the order.
	 */
	public void setDueDate(Date newDueDate) {
		dueDate = newDueDate;
	}

	/**
	 * Returns the process status (PASS when the order may go on).
	 */
	public String getOrderProcessStatus() {
		return orderProcessStatus;
	}

	/**
	 * Sets the process status.
	 */
	public void setOrderProcessStatus(String newOrderProcessStatus) {
		orderProcessStatus = newOrderProcessStatus;
	}

	/**
	 * Returns the PIC code of the order.
	 */
	public String getPicCode() {
		return picCode;
	}

	/**
	 * Sets the PIC code of the order.
	 */
	public void setPicCode(String newPicCode) {
		picCode = newPicCode;
	}

	/**
	 * Adds a line item to the order.
	 */
	public void addPSLineItem(ProductServiceLineItem lineItem) {
		psLineItems.add(lineItem);
	}

	/**
	 * Returns the ProductServiceLineItem objects of the order.
	 */
	public Collection getPSLineItems() {
		return psLineItems;
	}

	/**
	 * Adds an error condition raised by the checkout.
	 */
	public void addErrorCondition(ErrorCondition errorCondition) {
		errorConditions.add(errorCondition);
	}

	/**
	 * Returns the ErrorCondition objects of the order (empty when none).
	 */
	public Collection getErrorConditions() {
		return errorConditions;
	}

	public String toString() {
		StringBuffer text = new StringBuffer("ProductServiceOrder[").append(account).append(", due=").append(dueDate)
			.append(", status=").append(orderProcessStatus).append(", pic=").append(picCode).append(", errors=").append(errorConditions).append("]");
		Iterator itr = psLineItems.iterator();
		while (itr.hasNext()) {
			text.append("\n  ").append(itr.next());
		}
		return text.toString();
	}
}
