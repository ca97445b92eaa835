package com.valmetro.ivr.ritoc;

import java.io.Serializable;

/**
 * One payer of a PAP (pre-authorized payment) plan: PAP status, maximum debit amount and the
 * credit card to debit.
 */
public class PapOutputPayerData implements Serializable {

	private static final long serialVersionUID = 1L;

	private String papStatus;
	private String maxDebitAmount;
	private String ccType;
	private String ccNumber;
	private String ccExpDate;

	/**
	 * Returns the card expiry date (month then year).
	 * @return String
	 */
	public String getCcExpDate() {
		return ccExpDate;
	}

	/**
	 * Returns the card number.
	 * @return String
	 */
	public String getCcNumber() {
		return ccNumber;
	}

	/**
	 * Returns the card type.
	 * @return String
	 */
	public String getCcType() {
		return ccType;
	}

	/**
	 * Returns the maximum debit amount.
	 * @return String
	 */
	public String getMaxDebitAmount() {
		return maxDebitAmount;
	}

	/**
	 * Returns the PAP status (the IVR's PAP flag).
	 * @return String
	 */
	public String getPapStatus() {
		return papStatus;
	}

	/**
	 * Sets the card expiry date (month then year).
	 * @param newCcExpDate the date
	 */
	public void setCcExpDate(String newCcExpDate) {
		ccExpDate = newCcExpDate;
	}

	/**
	 * Sets the card number.
	 * @param newCcNumber the number
	 */
	public void setCcNumber(String newCcNumber) {
		ccNumber = newCcNumber;
	}

	/**
	 * Sets the card type.
	 * @param newCcType the type
	 */
	public void setCcType(String newCcType) {
		ccType = newCcType;
	}

	/**
	 * Sets the maximum debit amount.
	 * @param newMaxDebitAmount the amount
	 */
	public void setMaxDebitAmount(String newMaxDebitAmount) {
		maxDebitAmount = newMaxDebitAmount;
	}

	/**
	 * Sets the PAP status (the IVR's PAP flag).
	 * @param newPapStatus the status
	 */
	public void setPapStatus(String newPapStatus) {
		papStatus = newPapStatus;
	}
}
