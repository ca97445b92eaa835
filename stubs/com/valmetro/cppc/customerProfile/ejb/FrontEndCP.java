/*
 * Stand-in for the CPPC customer-profile EJB client interfaces (outside code that cannot be had):
 * the remote interface of the customer-profile session bean.
 */
package com.valmetro.cppc.customerProfile.ejb;

import com.valmetro.businessObjects.ValmetroApplicationException;
import com.valmetro.businessObjects.ValmetroSystemException;
import com.valmetro.cppc.bv.bo.AccountProfile;
import com.valmetro.tca.businessObjects.TelephoneNumber;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

public interface FrontEndCP extends EJBObject {

	/**
	 * Returns the CPPC profile of the registered line, null when the number is unknown.
	 */
	public AccountProfile getRegistrationAccountInfo(TelephoneNumber telephoneNumber) throws RemoteException, ValmetroSystemException, ValmetroApplicationException;
}
