/*
 * Stand-in for the legacy order manager library (outside code that cannot be had): a CRIS service
 * order on a telephone number, with its lines (SE code, action, quantity, setup values), order
 * type, install type, due date and, once submitted, its id and state.
 */
package com.valmetro.legacyOrderManager;

import com.valmetro.tca.businessObjects.ServiceOrderId;
import com.valmetro.tca.businessObjects.TelephoneNumber;

import java.io.Serializable;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

public class Order implements Serializable {

	private static final long serialVersionUID = 1L;

	private TelephoneNumber telephoneNumber;
	private Date dueDate;
	private String userOrderType;
	private String installType;
	private Vector lineItems = new Vector();
	private ServiceOrderId serviceOrderId;
	private String state;

	/**
	 * One line of the order.
	 */
	public static class Line implements Serializable {

		private static final long serialVersionUID = 1L;

		private String seCode;
		private String action;
		private int quantity;
		private Hashtable setup;

		Line(String seCode, String action, int quantity, Hashtable setup) {
			this.seCode = seCode;
			this.action = action;
			this.quantity = quantity;
			this.setup = setup;
		}

		/**
		 * Returns the CRIS service and equipment code of the line.
		 */
		public String getSeCode() {
			return seCode;
		}

		/**
		 * Returns the action of the line (ADD, CHANGE, DELETE).
		 */
		public String getAction() {
			return action;
		}

		/**
		 * Returns the quantity.
		 */
		public int getQuantity() {
			return quantity;
		}

		/**
		 * Returns the setup values of the line by name.
		 */
		public Hashtable getSetup() {
			return setup;
		}

		public String toString() {
			return new StringBuffer(action).append(" ").append(seCode).append(" x").append(quantity).append(" ").append(setup).toString();
		}
	}

	Order(TelephoneNumber telephoneNumber) {
		this.telephoneNumber = telephoneNumber;
	}

	/**
	 * Returns the telephone number the order is on.
	 */
	public TelephoneNumber getTelephoneNumber() {
		return telephoneNumber;
	}

	/**
	 * Returns the due date, null if none is set.
	 */
	public Date getDueDate() {
		return dueDate;
	}

	/**
	 * Sets the due date.
	 */
	public void setDueDate(Date newDueDate) {
		dueDate = newDueDate;
	}

	/**
	 * Returns the user order type ("C" change, "D" records only).
	 */
	public String getUserOrderType() {
		return userOrderType;
	}

	/**
	 * Sets the user order type.
	 */
	public void setUserOrderType(String newUserOrderType) {
		userOrderType = newUserOrderType;
	}

	/**
	 * Returns the install type ("I" field work, " " none).
	 */
	public String getInstallType() {
		return installType;
	}

	/**
	 * Sets the install type.
	 */
	public void setInstallType(String newInstallType) {
		installType = newInstallType;
	}

	/**
	 * Adds a line to the order.
	 */
	public void addLineItem(String seCode, String action, int quantity, Hashtable setup) {
		lineItems.add(new Line(seCode, action, quantity, setup));
	}

	/**
	 * Returns the Line objects of the order.
	 */
	public Vector getLineItems() {
		return lineItems;
	}

	/**
	 * Returns the CRIS service order id, null before the order is submitted.
	 */
	public ServiceOrderId getServiceOrderId() {
		return serviceOrderId;
	}

	void setServiceOrderId(ServiceOrderId newServiceOrderId) {
		serviceOrderId = newServiceOrderId;
	}

	/**
	 * Returns the state of a submitted order: SUBMITTED or CANCELLED.
	 */
	public String getState() {
		return state;
	}

	void setState(String newState) {
		state = newState;
	}

	public String toString() {
		StringBuffer text = new StringBuffer("Order[").append(serviceOrderId).append(" ").append(state).append(", tn=").append(telephoneNumber)
			.append(", type=").append(userOrderType).append(", install=").append(installType).append(", due=").append(dueDate).append("]");
		Iterator itr = lineItems.iterator();
		while (itr.hasNext()) {
			text.append("\n  ").append(itr.next());
		}
		return text.toString();
	}
}
