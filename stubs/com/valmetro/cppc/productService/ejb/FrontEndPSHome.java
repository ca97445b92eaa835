/*
 * Stand-in for the CPPC product-service EJB client interfaces (outside code that cannot be had):
 * the remote home of the product-service session bean.
 */
package com.valmetro.cppc.productService.ejb;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public interface FrontEndPSHome extends EJBHome {

	/**
	 * Creates a product-service session.
	 */
	public FrontEndPS create() throws CreateException, RemoteException;
}
