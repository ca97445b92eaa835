/*
 * Asks an IvrManagerImpl, inside run, whether a telephone number and customer account number have
 * TeleTouch, so the check can run on its own thread. Afterwards the caller reads completed and
 * exceptionFound, then takes the answer from hasTeleTouch or rethrows the failure on its own
 * thread with throwException. The three exception fields hold whatever the manager call threw, and
 * each run stores at most one of them.
 */
package com.valmetro.ivr;

import com.valmetro.businessObjects.LogHelper;
import com.valmetro.businessObjects.ValmetroApplicationException;
import com.valmetro.businessObjects.ValmetroSystemException;
import com.valmetro.tca.businessObjects.CustomerAccountNumber;
import com.valmetro.tca.businessObjects.TelephoneNumber;

import java.rmi.RemoteException;

import org.apache.log4j.Category;

public class TeleTouch implements Runnable {

	public TeleTouch() {
	}

	/**
	 * Set only when the manager call returns without throwing, so false means either not yet run
	 * or failed.
	 */
	private boolean completed = false;
	/**
	 * Stays false unless a run completes, so check completed before trusting it.
	 */
	private boolean teletouch; 
	private TelephoneNumber telephoneNumber;
	private CustomerAccountNumber customerAccountNumber;

	private ValmetroApplicationException valmetroApplicationException = null;
	private ValmetroSystemException valmetroSystemException = null;
	private RemoteException remoteException = null;

	public TeleTouch(TelephoneNumber phoneNumber, CustomerAccountNumber theCan) {
		this.telephoneNumber = phoneNumber;
		this.customerAccountNumber = theCan;
	}

	public boolean completed() {
		return this.completed;
	}

	public boolean exceptionFound() {
		if (valmetroApplicationException != null) {
			return true;
		}

		if (valmetroSystemException != null) {
			return true;
		}

		if (remoteException != null) {
			return true;
		}
		
		return false;
	}

	/**
	 * Builds a fresh manager on every call; no instance is kept between runs.
	 */
	private IvrManagerImpl getManager() {
		return new IvrManagerImpl();
	}
	
	public boolean hasTeleTouch() {
		return this.teletouch ;
	}

	private void log(String reason, Throwable e){
    	Category category = LogHelper.getInstance().getCategory("com.valmetro.ivr");
        category.error(reason, e);
    }

	public void run() {
		try {
			this.teletouch = getManager().hasTeleTouch(telephoneNumber, customerAccountNumber);
			this.completed = true;
		}
		catch (ValmetroApplicationException tae) {
			this.valmetroApplicationException = tae;
		}
		catch (ValmetroSystemException tse) {
			this.valmetroSystemException = tse;
		}
		catch (RemoteException re) {
			this.remoteException = re;
		}
		catch (Exception ex) {
			// Any other exception becomes a ValmetroSystemException carrying only its class name; its
			// message and stack trace are not kept.
			this.valmetroSystemException = new ValmetroSystemException(
					"Unexpected error", ex.getClass().toString());
		}
	}

	/**
	 * Returns quietly when nothing was stored; the check order gives RemoteException precedence,
	 * and only the system exception is logged before being thrown.
	 */
	public void throwException() throws RemoteException,
			ValmetroApplicationException, ValmetroSystemException {
		if (remoteException != null) {
			throw remoteException;
		}

		if (valmetroApplicationException != null) {
			throw valmetroApplicationException;
		}

		if (valmetroSystemException != null) {
			log(valmetroSystemException.getMessage(), valmetroSystemException);
			throw valmetroSystemException;
		}
	}
}
