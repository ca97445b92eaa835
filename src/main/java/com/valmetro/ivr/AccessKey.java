/*
 * Serializable holder of the identifiers used to look up a customer: a telephone number, a pseudo
 * code or a circuit number, plus account number, class of service, billing type and past service
 * codes. Each identifier has its own availability flag, which is set apart from the value.
 * getAccessKeyType reads only those flags to decide which identifier applies, so callers must set
 * a flag together with its value.
 */
package com.valmetro.ivr;

import com.valmetro.tca.businessObjects.CustomerAccountNumber;
import com.valmetro.tca.businessObjects.TelephoneNumber;

import java.io.Serializable;

/**
 * This class represents the basic information needed to identify a customer
 */
public class AccessKey implements Serializable {
	private TelephoneNumber telephoneNumber;
	private String pseudoCode;
	private String circuitNumber;
	/**
	 * None of the three flags changes when its value is set, so a number can be present while its
	 * flag stays false, and the reverse.
	 */
	private boolean telephoneNumberAvailable;
	private boolean pseudoCodeAvailable;
	private boolean circuitNumberAvailable;
	private CustomerAccountNumber customerAccountNumber;
	private String classOfService;
	private String billingTypeCode ;
	private String pastServiceCode ;
	/**
	 * These three constants are the only values getAccessKeyType returns.
	 */
	public static final String CIRCUITNUMBER = "CircuitNumber";
	public static final String TELEPHONENUMBER = "TelephoneNumber";
	public static final String PSEUDOCODE = "PseudoCode";

/**
 * The telephone number wins over the circuit number, which wins over the pseudo code. With both
 * the telephone and circuit flags true the result is "TelephoneNumber". With neither true the
 * result is "PseudoCode", even when pseudoCodeAvailable is false.
 */
public String getAccessKeyType() {
	if( isTelephoneNumberAvailable() ){
			return TELEPHONENUMBER; 
	} else if( isCircuitNumberAvailable() ) {
			return CIRCUITNUMBER;
	} else {
			return PSEUDOCODE;
	}
}
public String getBillingTypeCode() {
	return billingTypeCode;
}
public String getCircuitNumber() {
	return circuitNumber;
}
public String getClassOfService() {
	return classOfService;
}

	public CustomerAccountNumber getCustomerAccountNumber() {
		return customerAccountNumber;
	}
	
	public String getPastServiceCode() {
		return pastServiceCode;
	}
	
	public String getPseudoCode() {
		return pseudoCode;
	}
	
	public TelephoneNumber getTelephoneNumber() {
		return telephoneNumber;
	}
	
	public boolean isCircuitNumberAvailable() {
		return circuitNumberAvailable;
	}
	
	public boolean isPseudoCodeAvailable() {
		return pseudoCodeAvailable;
	}
	
	public boolean isTelephoneNumberAvailable() {
		return telephoneNumberAvailable;
	}
	
	public void setBillingTypeCode(String newBillingTypeCode) {
		billingTypeCode=newBillingTypeCode;
	}
	
	public void setCircuitNumber(String newCircuitNumber) {
		circuitNumber = newCircuitNumber;
	}
	
	/**
	 * This flag only affects getAccessKeyType while telephoneNumberAvailable is false.
	 */
	public void setCircuitNumberAvailable(boolean newCircuitNumberAvailable) {
		circuitNumberAvailable = newCircuitNumberAvailable;
	}
	
	public void setClassOfService(String newClassOfService) {
		classOfService = newClassOfService;
	}
	
	public void setCustomerAccountNumber(CustomerAccountNumber newCustomerAccountNumber) {
		customerAccountNumber = newCustomerAccountNumber;
	}
	public void setPastServiceCode(String newPastServiceCode) {
		pastServiceCode=newPastServiceCode;
	}
	
	public void setPseudoCode(String newPseudoCode) {
		pseudoCode = newPseudoCode;
	}
	
	public void setPseudoCodeAvailable(boolean newPseudoCodeAvailable) {
		pseudoCodeAvailable = newPseudoCodeAvailable;
	}
	
	public void setTelephoneNumber(TelephoneNumber newTelephoneNumber) {
		telephoneNumber = newTelephoneNumber;
	}
	
	/**
	 * Setting this flag to true makes getAccessKeyType return "TelephoneNumber" whatever the other
	 * flags hold.
	 */
	public void setTelephoneNumberAvailable(boolean newTelephoneNumberAvailable) {
		telephoneNumberAvailable=newTelephoneNumberAvailable;
	}

	/**
	 * Prints every field, with unset ones shown as "null"; the billing type code is printed under
	 * the label "billTypeCode".
	 */
	public String toString() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("AccessKey\n");
		buffer.append("---------\n");
		buffer.append(new StringBuffer("\t circuitNumber = ").append(circuitNumber).append("\n").toString());
		buffer.append(new StringBuffer("\t circuitNumberAvailable = ").append(circuitNumberAvailable).append("\n").toString());
		buffer.append(new StringBuffer("\t classOfService = ").append(classOfService).append("\n").toString());
		buffer.append(new StringBuffer("\t customerAccountNumber = ").append(customerAccountNumber).append("\n").toString());
		buffer.append(new StringBuffer("\t pseudoCode = ").append(pseudoCode).append("\n").toString());
		buffer.append(new StringBuffer("\t pseudoCodeAvailable = ").append(pseudoCodeAvailable).append("\n").toString());
		buffer.append(new StringBuffer("\t telephoneNumber = ").append(telephoneNumber).append("\n").toString());
		buffer.append(new StringBuffer("\t telephoneNumberAvailable = ").append(telephoneNumberAvailable).append("\n").toString());
		buffer.append(new StringBuffer("\t billTypeCode = ").append(billingTypeCode).append("\n").toString());
		buffer.append(new StringBuffer("\t pastServiceCode = ").append(pastServiceCode).append("\n").toString());
		return buffer.toString();
	}
}
