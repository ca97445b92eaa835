/*
 * Stand-in for the legacy account manager library (outside code that cannot be had): one service
 * the line subscribes to, named by its CRIS service and equipment (SE) code.
 */
package com.valmetro.legacyAccountManager;

import java.io.Serializable;

public class Subscription implements Serializable {

	private static final long serialVersionUID = 1L;

	private String seCode;

	/**
	 * Returns the service and equipment code of the subscription.
	 */
	public String getSeCode() {
		return seCode;
	}

	/**
	 * Sets the service and equipment code of the subscription.
	 */
	public void setSeCode(String newSeCode) {
		seCode = newSeCode;
	}

	public String toString() {
		return new StringBuffer("Subscription[").append(seCode).append("]").toString();
	}
}
