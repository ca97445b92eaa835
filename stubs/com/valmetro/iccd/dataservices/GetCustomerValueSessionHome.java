/*
 * Stand-in for the ICCD data services client library (outside code that cannot be had): the
 * EJB 2 remote home of the ICCD customer-value session bean.
 */
package com.valmetro.iccd.dataservices;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public interface GetCustomerValueSessionHome extends EJBHome {

	/**
	 * Returns a customer-value session.
	 */
	public GetCustomerValueSession create() throws CreateException, RemoteException;
}
