/*
 * Stand-in for the company's shared business-objects library (outside code that cannot be had):
 * the CCM credit-card gateway's reply to a payment request, parsed from the reply text (fields
 * written as FieldBuffer writes them; line breaks may be missing).
 */
package com.valmetro.businessObjects;

import java.io.Serializable;

public class CCPayResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	private String result;
	private String respCode;
	private String ccAuthCode;

	/**
	 * Parses CCM's reply. A field missing from the reply reads as null.
	 */
	public CCPayResponse(String message) {
		result = FieldBuffer.getField(message, "RESULT");
		respCode = FieldBuffer.getField(message, "RESP_CODE");
		ccAuthCode = FieldBuffer.getField(message, "CC_AUTH_CODE");
	}

	/**
	 * Returns CCM's result; "10001" when CCM processed the request.
	 */
	public String getResult() {
		return result;
	}

	/**
	 * Returns the card issuer's response code; below 50 is an approval.
	 */
	public String getRespCode() {
		return respCode;
	}

	/**
	 * Returns the authorization code of an approved payment.
	 */
	public String getCcAuthCode() {
		return ccAuthCode;
	}

	public String toString() {
		return new StringBuffer("CCPayResponse[result=").append(result)
			.append(", respCode=").append(respCode)
			.append(", ccAuthCode=").append(ccAuthCode)
			.append("]").toString();
	}
}
