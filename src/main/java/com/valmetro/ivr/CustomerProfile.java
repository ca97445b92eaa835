/*
 * Serializable bean of customer attributes: geographic region, presubscribed carrier code, TV and
 * Teletouch flags, a CreditRiskCode and a CustomerSegmentation. The accessors store and return
 * values without any checks. The boolean flags are read through has... methods rather than is....
 */
package com.valmetro.ivr;

import java.io.Serializable;

/**
 * Holds information about a customer.
 */
public class CustomerProfile implements Serializable {
	private String geographicRegion;
	private String pic;					// presubscribed IXC
	
	private boolean valmetroTvFlag;		// has a TV Box?
	private boolean teletouchFlag;		// has a Teletouch number?

	/**
	 * Stays null until set, so callers must check it before calling its isHigh-style methods,
	 * which also need a code set on it.
	 */
	private CreditRiskCode creditRiskIndicator;
	private CustomerSegmentation customerSegment;

public CustomerProfile() {
}
public CreditRiskCode getCreditRiskIndicator() {
	return creditRiskIndicator;
}
public CustomerSegmentation getCustomerSegment() {
	return customerSegment;
}
public String getGeographicRegion() {
	return geographicRegion;
}
public String getPic() {
	return pic;
}
public boolean hasTeletouchFlag() {
	return teletouchFlag;
}
public boolean hasValmetroTvFlag() {
	return valmetroTvFlag;
}
public void setCreditRiskIndicator(CreditRiskCode creditRiskIndicator) {
	this.creditRiskIndicator = creditRiskIndicator;
}
public void setCustomerSegment(CustomerSegmentation customerSegment) {
	this.customerSegment = customerSegment;
}
public void setGeographicRegion(String geographicRegion) {
	this.geographicRegion = geographicRegion;
}
public void setPic(String pic) {
	this.pic = pic;
}
public void setTeletouchFlag(boolean teletouchFlag) {
	this.teletouchFlag = teletouchFlag;
}
public void setValmetroTvFlag(boolean valmetroTvFlag) {
	this.valmetroTvFlag = valmetroTvFlag;
}

/**
 * Leaves out geographicRegion and pic; the nested objects print through their own toString, or as
 * "null" when unset.
 */
public String toString() {
	StringBuffer b = new StringBuffer("CustomerProfile\n");
	b.append(new StringBuffer("creditRiskIndicator = ").append(creditRiskIndicator).append("\n").toString());
	b.append(new StringBuffer("customerSegmentation = ").append(customerSegment).append("\n").toString());
	b.append(new StringBuffer("valmetroTVFlag = ").append(valmetroTvFlag).append("\n").toString());
	b.append(new StringBuffer("teletouchFlag = ").append(teletouchFlag).append("\n").toString());
	return b.toString();
}
}
