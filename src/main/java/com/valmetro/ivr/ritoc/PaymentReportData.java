package com.valmetro.ivr.ritoc;

import java.io.Serializable;

/**
 * The payment part of a payment report sent to core billing: amount in cents, date (yyyyMMdd),
 * collection comment and the restore-service and restore-type flags.
 */
public class PaymentReportData implements Serializable {

	private static final long serialVersionUID = 1L;

	private String collComment;
	private Integer payableAmount;
	private String paymentDate;
	private String restoreServiceFlag;
	private String restoreTypeFlag;

	/**
	 * Returns the collection comment.
	 * @return String
	 */
	public String getCollComment() {
		return collComment;
	}

	/**
	 * Returns the amount paid, in cents.
	 * @return Integer
	 */
	public Integer getPayableAmount() {
		return payableAmount;
	}

	/**
	 * Returns the payment date.
	 * @return String
	 */
	public String getPaymentDate() {
		return paymentDate;
	}

	/**
	 * Returns the restore-service flag.
	 * @return String
	 */
	public String getRestoreServiceFlag() {
		return restoreServiceFlag;
	}

	/**
	 * Returns the restore-type flag.
	 * @return String
	 */
	public String getRestoreTypeFlag() {
		return restoreTypeFlag;
	}

	/**
	 * Sets the collection comment.
	 * @param newCollComment the comment
	 */
	public void setCollComment(String newCollComment) {
		collComment = newCollComment;
	}

	/**
	 * Sets the amount paid, in cents.
	 * @param newPayableAmount the amount
	 */
	public void setPayableAmount(Integer newPayableAmount) {
		payableAmount = newPayableAmount;
	}

	/**
	 * Sets the payment date.
	 * @param newPaymentDate the date
	 */
	public void setPaymentDate(String newPaymentDate) {
		paymentDate = newPaymentDate;
	}

	/**
	 * Sets the restore-service flag.
	 * @param newRestoreServiceFlag the flag
	 */
	public void setRestoreServiceFlag(String newRestoreServiceFlag) {
		restoreServiceFlag = newRestoreServiceFlag;
	}

	/**
	 * Sets the restore-type flag.
	 * @param newRestoreTypeFlag the flag
	 */
	public void setRestoreTypeFlag(String newRestoreTypeFlag) {
		restoreTypeFlag = newRestoreTypeFlag;
	}
}
