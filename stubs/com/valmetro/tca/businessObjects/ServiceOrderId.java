/*
 * Stand-in for the TCA business-objects library (outside code that cannot be had): the id of a
 * CRIS service order.
 */
package com.valmetro.tca.businessObjects;

import java.io.Serializable;

public class ServiceOrderId implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;

	public ServiceOrderId(String id) {
		this.id = id;
	}

	/**
	 * Returns the order id.
	 */
	public String toString() {
		return id;
	}
}
