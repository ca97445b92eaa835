/*
 * Stand-in for the order flow manager library (outside code that cannot be had): the status of a
 * shopping cart's subscription order: its process status (PASS when it may be ordered) and the
 * CRIS service order id once there is one.
 */
package com.valmetro.orderFlowManager;

import com.valmetro.tca.businessObjects.ServiceOrderId;

import java.io.Serializable;

public class OrderStatus implements Serializable {

	private static final long serialVersionUID = 1L;

	private String subscriptionOrderProcessStatus;
	private ServiceOrderId serviceOrderId;

	/**
	 * Returns the process status of the subscription order (PASS when it may be ordered).
	 */
	public String getSubscriptionOrderProcessStatus() {
		return subscriptionOrderProcessStatus;
	}

	/**
	 * Sets the process status of the subscription order.
	 */
	public void setSubscriptionOrderProcessStatus(String newStatus) {
		subscriptionOrderProcessStatus = newStatus;
	}

	/**
	 * Returns the CRIS service order id, null before an order exists.
	 */
	public ServiceOrderId getServiceOrderId() {
		return serviceOrderId;
	}

	/**
	 * Sets the CRIS service order id.
	 */
	public void setServiceOrderId(ServiceOrderId newServiceOrderId) {
		serviceOrderId = newServiceOrderId;
	}

	public String toString() {
		return new StringBuffer("OrderStatus[").append(subscriptionOrderProcessStatus).append(", order=").append(serviceOrderId).append("]").toString();
	}
}
