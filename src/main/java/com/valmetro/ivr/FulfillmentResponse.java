/*
 * Serializable holder for the return code of a fulfillment request, with static strings naming an
 * OK and a failed request.
 */
package com.valmetro.ivr;

import java.io.Serializable;

public class FulfillmentResponse implements Serializable {
	
	public static String FULFILLMENT_REQUEST_OK = "FULFILLMENT_REQUEST_OK";
	public static String FULFILLMENT_REQUEST_FAILED = "FULFILLMENT_REQUEST_FAILED";
	
	// Instance Variables
	
	private String returnCode;

public String getReturnCode() {
	return returnCode;
}

public void setReturnCode(String newReturnCode) {
	returnCode = newReturnCode;
}
}
