/*
 * Stand-in for the company's shared business-objects library (outside code that cannot be had):
 * a credit card as the IVR collects it for a pre-authorized payment.
 */
package com.valmetro.businessObjects;

import java.io.Serializable;

public class CreditCard implements Serializable {

	private static final long serialVersionUID = 1L;

	private String type;
	private String number;
	private String expireMonth;
	private String expireYear;

	/**
	 * An empty card; the fields are set through the setters.
	 */
	public CreditCard() {
	}

	/**
	 * Returns the card type, e.g. "VISA".
	 */
	public String getType() {
		return type;
	}

	/**
	 * Sets the card type.
	 */
	public void setType(String type) {
		this.type = type;
	}

	/**
	 * Returns the card number.
	 */
	public String getNumber() {
		return number;
	}

	/**
	 * Sets the card number.
	 */
	public void setNumber(String number) {
		this.number = number;
	}

	/**
	 * Returns the expiry month, e.g. "07".
	 */
	public String getExpireMonth() {
		return expireMonth;
	}

	/**
	 * Sets the expiry month.
	 */
	public void setExpireMonth(String expireMonth) {
		this.expireMonth = expireMonth;
	}

	/**
	 * Returns the expiry year, e.g. "26".
	 */
	public String getExpireYear() {
		return expireYear;
	}

	/**
	 * Sets the expiry year.
	 */
	public void setExpireYear(String expireYear) {
		this.expireYear = expireYear;
	}

	/**
	 * One tab-indented line per field, in the layout of PapAccountRequest.toString(); the number
	 * shows its last four digits only.
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append(new StringBuffer("\t creditCard.type = ").append(type).append("\n").toString());
		// Only the last four digits are printed, so a logged request does not carry the card number.
		String shown = number;
		if (number != null && number.length() > 4) {
			shown = new StringBuffer("****").append(number.substring(number.length() - 4)).toString();
		}
		sb.append(new StringBuffer("\t creditCard.number = ").append(shown).append("\n").toString());
		sb.append(new StringBuffer("\t creditCard.expireMonth = ").append(expireMonth).append("\n").toString());
		sb.append(new StringBuffer("\t creditCard.expireYear = ").append(expireYear).toString());
		return sb.toString();
	}
}
