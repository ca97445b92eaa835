/*
 * Stand-in for the order flow manager library (outside code that cannot be had): the cart the
 * order flow manager turns into a CRIS subscription order: account, line items, due date and
 * order status.
 */
package com.valmetro.orderFlowManager;

import com.valmetro.legacyAccountManager.Account;

import java.io.Serializable;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.Vector;

public class ShoppingCart implements Serializable {

	private static final long serialVersionUID = 1L;

	private Account account;
	private Collection lineItems = new Vector();
	private Date dueDateNewSubscription;
	private OrderStatus orderStatus;

	/**
	 * Returns the account the cart orders for.
	 */
	public Account getAccount() {
		return account;
	}

	/**
	 * Sets the account the cart orders for.
	 */
	public void setAccount(Account newAccount) {
		account = newAccount;
	}

	/**
	 * Returns the LineItem objects of the cart.
	 */
	public Collection getLineItems() {
		return lineItems;
	}

	/**
	 * Sets the LineItem objects of the cart.
	 */
	public void setLineItems(Collection newLineItems) {
		lineItems = newLineItems;
	}

	/**
	 * Returns the due date of the new subscriptions, null if none is set.
	 */
	public Date getDueDateNewSubscription() {
		return dueDateNewSubscription;
	}

	/**
	 * Sets the due date of the new subscriptions.
	 */
	public void setDueDateNewSubscription(Date newDueDate) {
		dueDateNewSubscription = newDueDate;
	}

	/**
	 * Returns the status of the cart's subscription order.
	 */
	public OrderStatus getOrderStatus() {
		return orderStatus;
	}

	/**
	 * Sets the status of the cart's subscription order.
	 */
	public void setOrderStatus(OrderStatus newOrderStatus) {
		orderStatus = newOrderStatus;
	}

	public String toString() {
		StringBuffer text = new StringBuffer("ShoppingCart[").append(account).append(", due=").append(dueDateNewSubscription)
			.append(", ").append(orderStatus).append("]");
		Iterator itr = lineItems.iterator();
		while (itr.hasNext()) {
			text.append("\n  ").append(itr.next());
		}
		return text.toString();
	}
}
