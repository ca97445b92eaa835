/*
 * Holds a trimmed credit risk code and classifies it by case-insensitive prefix: HIGH, MED, LOW or
 * NOSCR. A code matching none of them makes all four checks false.
 */
package com.valmetro.ivr;

import java.io.Serializable;

/**
 * This class represents the credit risk code of a TCA Customer
 */
public class CreditRiskCode implements Serializable {
	private String creditRiskCode;
public CreditRiskCode() {
	super();
}
public String getCreditRiskCode() {
	return creditRiskCode;
}
/**
 * Throws NullPointerException until setCreditRiskCode has been called, because the field starts as
 * null.
 */
public boolean isHigh() {
	return creditRiskCode.toUpperCase().startsWith("HIGH");
}
public boolean isLow() {
	return creditRiskCode.toUpperCase().startsWith("LOW");
}
public boolean isMedium() {
	return creditRiskCode.toUpperCase().startsWith("MED");
}
public boolean isNone() {
	return creditRiskCode.toUpperCase().startsWith("NOSCR");
}
public void setCreditRiskCode(String newCreditRiskCode) {
	// Trims before storing, so " medium risk " is stored as "medium risk" and isMedium is true; a
	// null argument throws NullPointerException.
	creditRiskCode = newCreditRiskCode.trim();
}
public String toString() {
	StringBuffer buffer = new StringBuffer();
	buffer.append(new StringBuffer("CreditRiskCode = [").append(creditRiskCode).append("]\n").toString());
	return buffer.toString();
}
}
