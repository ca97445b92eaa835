package com.valmetro.ivr;

import com.valmetro.businessObjects.LogHelper;
import com.valmetro.businessObjects.ValmetroApplicationException;
import com.valmetro.businessObjects.ValmetroSystemException;

import java.rmi.RemoteException;

import org.apache.log4j.Category;

/**
 * Looks up the account balances on a separate thread.
 * <p>
 * Any exception raised during the lookup is kept, so that the caller can
 * check for it once the thread is done and throw it back out to the client.
 * System exceptions are written to the LOG before they are thrown.
 */
public class GetAccountBalances implements Runnable {
	/**
	 * Set only when the lookup returns normally. A failed run leaves this false with exactly one
	 * exception field set.
	 */
	private boolean completed = false;
	private AccessKey accessKey;
	private String systemId;
	private AccountBalances accountBalances;
	private ValmetroApplicationException valmetroApplicationException = null;
	private ValmetroSystemException valmetroSystemException = null;
	private RemoteException remoteException = null;

/**
 * Leaves accessKey and systemId null, and run passes them on unchanged.
 */
public GetAccountBalances() {
}

public GetAccountBalances(AccessKey theAccessKey, String theSystemId) {
	this.accessKey = theAccessKey;
	this.systemId = theSystemId;
}
/**
 * @return boolean
 */
public boolean completed() {
	return completed;
}
/**
 * checks to see if an exception was thrown.
 * @return boolean
 */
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
 * @return com.valmetro.ivr.AccountBalances
 */
public AccountBalances getAccountBalances() {
	return accountBalances;
}
/**
 * This method returns an independent instance of an IvrManagerImpl.
 * @return com.valmetro.ivr.IvrManagerImpl
 */
private IvrManagerImpl getManager() {
	return new IvrManagerImpl();
}
/**
 * @param reason java.lang.String
 * @param e java.lang.Throwable
 */
private void log(String reason, Throwable e) {
	Category category = LogHelper.getInstance().getCategory("com.valmetro.ivr");
	category.error(reason, e);
}
public void run() {
	try {
		this.accountBalances = getManager().getAccountBalances(accessKey, systemId);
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
		// Only the class name of the unexpected exception is kept. Its message and stack trace are
		// lost.
		valmetroSystemException = new ValmetroSystemException("Unexpected error", ex.getClass().toString());
	}
}
/**
 * checks to see if an exception occured and throws it.
 */
public void throwException() throws RemoteException, ValmetroApplicationException, ValmetroSystemException {
	// Only one field can be set per run, so this order matters only if the fields are set some
	// other way. It does nothing when no exception was stored, and only system exceptions are
	// logged.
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
