/*
 * Stand-in for the company's shared business-objects library (outside code that cannot be had):
 * a credit-card payment request from the IVR, passed to the bean and sent on to the CCM
 * credit-card gateway field by field.
 */
package com.valmetro.businessObjects;

import java.io.Serializable;

public class CCPayRequest implements Serializable {

	private static final long serialVersionUID = 1L;

	private String responseType;
	private String batch;
	private String areaCode;
	private String phone;
	private String ccNumber;
	private String ccExpiryDate;
	private String amount;
	private String trxnType;
	private String host;
	private String userid;
	private String subsidiary;
	private String srvcOrderNumber;
	private String customerName;
	private String can;

	/**
	 * Returns the kind of response asked of CCM.
	 */
	public String getResponseType() {
		return responseType;
	}

	/**
	 * Sets the kind of response asked of CCM.
	 */
	public void setResponseType(String responseType) {
		this.responseType = responseType;
	}

	/**
	 * Returns the batch the payment belongs to.
	 */
	public String getBatch() {
		return batch;
	}

	/**
	 * Sets the batch the payment belongs to.
	 */
	public void setBatch(String batch) {
		this.batch = batch;
	}

	/**
	 * Returns the area code of the payable number, e.g. "604".
	 */
	public String getAreaCode() {
		return areaCode;
	}

	/**
	 * Sets the area code of the payable number.
	 */
	public void setAreaCode(String areaCode) {
		this.areaCode = areaCode;
	}

	/**
	 * Returns the seven digits of the payable number after the area code.
	 */
	public String getPhone() {
		return phone;
	}

	/**
	 * Sets the seven digits of the payable number after the area code.
	 */
	public void setPhone(String phone) {
		this.phone = phone;
	}

	/**
	 * Returns the card number.
	 */
	public String getCcNumber() {
		return ccNumber;
	}

	/**
	 * Sets the card number.
	 */
	public void setCcNumber(String ccNumber) {
		this.ccNumber = ccNumber;
	}

	/**
	 * Returns the card expiry date, MMYY.
	 */
	public String getCcExpiryDate() {
		return ccExpiryDate;
	}

	/**
	 * Sets the card expiry date, MMYY.
	 */
	public void setCcExpiryDate(String ccExpiryDate) {
		this.ccExpiryDate = ccExpiryDate;
	}

	/**
	 * Returns the amount in cents.
	 */
	public String getAmount() {
		return amount;
	}

	/**
	 * Sets the amount in cents.
	 */
	public void setAmount(String amount) {
		this.amount = amount;
	}

	/**
	 * Returns the transaction type.
	 */
	public String getTrxnType() {
		return trxnType;
	}

	/**
	 * Sets the transaction type.
	 */
	public void setTrxnType(String trxnType) {
		this.trxnType = trxnType;
	}

	/**
	 * Returns the IVR host the payment came from, e.g. "IVR-AB".
	 */
	public String getHost() {
		return host;
	}

	/**
	 * Sets the IVR host the payment came from.
	 */
	public void setHost(String host) {
		this.host = host;
	}

	/**
	 * Returns the user id.
	 */
	public String getUserid() {
		return userid;
	}

	/**
	 * Sets the user id.
	 */
	public void setUserid(String userid) {
		this.userid = userid;
	}

	/**
	 * Returns the subsidiary.
	 */
	public String getSubsidiary() {
		return subsidiary;
	}

	/**
	 * Sets the subsidiary.
	 */
	public void setSubsidiary(String subsidiary) {
		this.subsidiary = subsidiary;
	}

	/**
	 * Returns the service order number.
	 */
	public String getSrvcOrderNumber() {
		return srvcOrderNumber;
	}

	/**
	 * Sets the service order number.
	 */
	public void setSrvcOrderNumber(String srvcOrderNumber) {
		this.srvcOrderNumber = srvcOrderNumber;
	}

	/**
	 * Returns the customer name.
	 */
	public String getCustomerName() {
		return customerName;
	}

	/**
	 * Sets the customer name.
	 */
	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}

	/**
	 * Returns the customer account number.
	 */
	public String getCan() {
		return can;
	}

	/**
	 * Sets the customer account number.
	 */
	public void setCan(String can) {
		this.can = can;
	}

	/**
	 * Returns the fields for logging; the card number shows only its last four digits.
	 */
	public String toString() {
		String card = ccNumber;
		if (card != null && card.length() > 4) {
			card = new StringBuffer("****").append(card.substring(card.length() - 4)).toString();
		}
		return new StringBuffer("CCPayRequest[responseType=").append(responseType)
			.append(", batch=").append(batch)
			.append(", areaCode=").append(areaCode)
			.append(", phone=").append(phone)
			.append(", ccNumber=").append(card)
			.append(", ccExpiryDate=").append(ccExpiryDate)
			.append(", amount=").append(amount)
			.append(", trxnType=").append(trxnType)
			.append(", host=").append(host)
			.append(", userid=").append(userid)
			.append(", subsidiary=").append(subsidiary)
			.append(", srvcOrderNumber=").append(srvcOrderNumber)
			.append(", customerName=").append(customerName)
			.append(", can=").append(can)
			.append("]").toString();
	}
}
