/*
 * Runs IvrManagerImpl.verifyTelephoneNumbers on the given collection inside run, so the check can
 * be done on a separate thread. After run, completed tells whether the manager returned and
 * exceptionFound whether it threw, and getReturnCollection or throwException hands the outcome
 * back to the caller.
 */
package com.valmetro.ivr;

import com.valmetro.businessObjects.LogHelper;
import com.valmetro.businessObjects.ValmetroApplicationException;
import com.valmetro.businessObjects.ValmetroSystemException;

import java.rmi.RemoteException;
import java.util.Collection;

import org.apache.log4j.Category;

public class VerifyTelephoneNumbers implements Runnable {

	public VerifyTelephoneNumbers() {
	}

	private boolean completed = false;
	private Collection telephoneNumbers;
	/**
	 * Null until a run completes; it then holds the collection the manager returned.
	 */
	private Collection returnCollection;

	private ValmetroApplicationException valmetroApplicationException = null;
	private ValmetroSystemException valmetroSystemException = null;
	private RemoteException remoteException = null;

	public VerifyTelephoneNumbers(Collection inputTelephoneNumbers) {
		telephoneNumbers = inputTelephoneNumbers;
	}

	public boolean completed() {
		return completed;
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

	private IvrManagerImpl getManager() {
		return new IvrManagerImpl();
	}
	
	public Collection getReturnCollection() {
		return returnCollection;
	}

	private void log(String reason, Throwable e){
    	Category category = LogHelper.getInstance().getCategory("com.valmetro.ivr");
        category.error(reason, e);
    }

	/**
	 * The constructor's collection is passed on as is; after the no-argument constructor it is
	 * null.
	 */
	public void run() {
		try {
			returnCollection = getManager().verifyTelephoneNumbers(
					telephoneNumbers);
			completed = true;
		}
		catch (ValmetroApplicationException tae) {
			valmetroApplicationException = tae;
		}
		catch (ValmetroSystemException tse) {
			valmetroSystemException = tse;
		}
		catch (RemoteException re) {
			remoteException = re;
		}
		catch (Exception ex) {
			// Any other exception becomes a ValmetroSystemException carrying just its class name,
			// so throwException logs and rethrows it like a system error.
			valmetroSystemException = new ValmetroSystemException(
					"Unexpected error", ex.getClass().toString());
		}
	}

	/**
	 * Throws the first stored exception in the order remote, application, system; with none stored
	 * it simply returns.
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
