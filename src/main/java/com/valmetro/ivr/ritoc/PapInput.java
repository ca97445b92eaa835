package com.valmetro.ivr.ritoc;

import java.io.Serializable;

/**
 * The account part of a PAP (pre-authorized payment) request to core billing: the payable
 * telephone number, its past service code and the payable CAN.
 */
public class PapInput implements Serializable {

	private static final long serialVersionUID = 1L;

	private String payableBTN;
	private String btnPastServiceCode;
	private Integer payableCAN;

	/**
	 * Returns the past service code of the payable telephone number.
	 * @return String
	 */
	public String getBtnPastServiceCode() {
		return btnPastServiceCode;
	}

	/**
	 * Returns the payable telephone number.
	 * @return String
	 */
	public String getPayableBTN() {
		return payableBTN;
	}

	/**
	 * Returns the payable customer account number.
	 * @return Integer
	 */
	public Integer getPayableCAN() {
		return payableCAN;
	}

	/**
	 * Sets the past service code of the payable telephone number.
	 * @param newBtnPastServiceCode the code
	 */
	public void setBtnPastServiceCode(String newBtnPastServiceCode) {
		btnPastServiceCode = newBtnPastServiceCode;
	}

	/**
	 * Sets the payable telephone number.
	 * @param newPayableBTN the number
	 */
	public void setPayableBTN(String newPayableBTN) {
		payableBTN = newPayableBTN;
	}

	/**
	 * Sets the payable customer account number.
	 * @param newPayableCAN the CAN
	 */
	public void setPayableCAN(Integer newPayableCAN) {
		payableCAN = newPayableCAN;
	}
}
