/*
 * Carries the outcome of a payment arrangement check: an amount, a date kept as a string, an
 * action code and a failure reason. The action field accepts any string. The IVR_ACTION constants
 * list the values offered for it, from offering arrangements through transfer to success or
 * failure.
 */
package com.valmetro.ivr;

import java.io.Serializable;
import java.math.BigDecimal;

public class PaymentArrangementDTO implements Serializable {

	
	
	/**
	 * BigDecimal keeps the amount's exact decimal value, while arrDate is stored in whatever text
	 * form the caller supplies.
	 */
	private BigDecimal arrAmount ;
	private String arrDate ;
	private String IVRAction;
	public static String IVR_ACTION_OFFER_ARRGMNT = "OFFER ARRANGEMENTS";
	public static String IVR_ACTION_TRANSFER = "TRANSFER";	  
	public static String IVR_ACTION_DOES_NOT_QUALIFY = "DOES_NOT_QUALIFY";
	public static String IVR_ACTION_CLOSED_AND_COLLECT = "CLOSED_AND_COLLECTIONS";
	public static String IVR_ACTION_ALREADY_IN_ARRGMNT = "ALREADY_IN_ARRANGEMENTS";
	public static String IVR_ACTION_ARRANGEMENTS_SUCCESSFUL = "ARRANGEMENTS_SUCCESSFUL";
	public static String IVR_ACTION_ARRANGEMENTS_FAILED = "ARRANGEMENTS_FAILED";
	private String failureReason;

	public BigDecimal getArrAmount() {
		return arrAmount;
	}
	public String getArrDate() {
		return arrDate;
	}
	public String getIVRAction() {
		return IVRAction;
	}
	public void setArrAmount(BigDecimal newArrAmount) {
		arrAmount = newArrAmount;
	}
	public void setArrDate(String newArrDate) {
		arrDate = newArrDate;
	}
	public void setIVRAction(String newIVRAction) {
		IVRAction = newIVRAction;
	}
	
	public String getFailureReason() {
		return failureReason;
	}
	
	public void setFailureReason(String newFailureReason) {
		failureReason = newFailureReason;
	}
}
