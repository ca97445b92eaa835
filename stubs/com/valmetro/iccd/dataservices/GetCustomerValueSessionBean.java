/*
 * Stand-in for the ICCD customer-value EJB (a remote EJB server that cannot be had): a stateless
 * session bean deployed in the same container by its annotations (not in the product's
 * ejb-jar.xml), bound as GetCustomerValueSessionRemoteHome. The segments are the keys
 * iccd.<telephone number>.segment of stubs/standin-data.properties.
 */
package com.valmetro.iccd.dataservices;

import com.valmetro.standin.StandInData;

import javax.ejb.RemoteHome;
import javax.ejb.Stateless;

@Stateless(name = "GetCustomerValueSession")
@RemoteHome(GetCustomerValueSessionHome.class)
public class GetCustomerValueSessionBean {

	/**
	 * The container's create() of the home.
	 */
	public void ejbCreate() {
	}

	/**
	 * Returns the customer-value segment of the telephone number, blank when the data has none.
	 */
	public String getCustomerValue(String telephoneNumber) {
		if (telephoneNumber == null) {
			return "";
		}
		return StandInData.get(new StringBuffer("iccd.").append(telephoneNumber.trim()).append(".segment").toString(), "");
	}
}
