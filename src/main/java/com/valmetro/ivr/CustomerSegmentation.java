/*
 * Serializable value holder for three strings describing a business customer's unit, identifier
 * and value segment, filled through setters and read through getters; toString puts each field on
 * its own tab-indented line under a header.
 */
package com.valmetro.ivr;

import java.io.Serializable;

public class CustomerSegmentation implements Serializable {
	
	// Instance Variables
	private String businessCustomerBusinessUnit;
	private String businessCustomerIdentifier;
	private String customerValueSegment;

	
public String getBusinessCustomerBusinessUnit() {
	return businessCustomerBusinessUnit;
}

public String getBusinessCustomerIdentifier() {
	return businessCustomerIdentifier;
}

public String getCustomerValueSegment() {
	return customerValueSegment;
}

public void setBusinessCustomerBusinessUnit(String newBusinessCustomerBusinessUnit) {
	businessCustomerBusinessUnit = newBusinessCustomerBusinessUnit;
}

public void setBusinessCustomerIdentifier(String newBusinessCustomerIdentifier) {
	businessCustomerIdentifier = newBusinessCustomerIdentifier;
}

public void setCustomerValueSegment(String newCustomerValueSegment) {
	// The argument must not be null, since trim is called on it; this is the only setter that
	// trims, so leading and trailing blanks never reach the stored segment.
	customerValueSegment = newCustomerValueSegment.trim();
}

public String toString() {
	StringBuffer buffer = new StringBuffer();
	
	buffer.append("CustomerSegmentation\n");
	
	buffer.append(
		new StringBuffer("\t businessCustomerBusinessUnit ")
		.append(businessCustomerBusinessUnit)
		.append("\n")
		.toString()
	);
	
	buffer.append(
		new StringBuffer("\t businessCustomerIdentifier ")
		.append(businessCustomerIdentifier)
		.append("\n")
		.toString()
	);
	
	// Brackets mark where the segment starts and ends in the printed text.
	buffer.append(
		new StringBuffer("\t customerValueSegment [")
		.append(customerValueSegment)
		.append("]\n")
		.toString()
	);

	return buffer.toString();
	}
}
