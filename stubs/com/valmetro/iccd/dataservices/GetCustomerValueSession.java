/*
 * Stand-in for the ICCD data services client library (outside code that cannot be had): the
 * remote interface of the ICCD customer-value session bean.
 */
package com.valmetro.iccd.dataservices;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

public interface GetCustomerValueSession extends EJBObject {

	/**
	 * Returns the customer-value segment of the telephone number (ten digits), blank when ICCD
	 * holds none for it.
	 */
	public String getCustomerValue(String telephoneNumber) throws RemoteException;
}
