/*
 * Stand-in for the CPPC customer-profile EJB client interfaces (outside code that cannot be had):
 * the remote home of the customer-profile session bean.
 */
package com.valmetro.cppc.customerProfile.ejb;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public interface FrontEndCPHome extends EJBHome {

	/**
	 * Creates a customer-profile session.
	 */
	public FrontEndCP create() throws CreateException, RemoteException;
}
