/*
 * Builds a CustomerProfile on a worker thread from a payable account, a telephone number and a
 * system id. run chooses an access key, gets a value segment from a remote customer-value session
 * found by JNDI, gets routing info from a new IvrManagerImpl, and fills the profile from both plus
 * a region taken from the area code. completed turns true only when every step succeeds, and a
 * failure lands in one of the three exception fields instead. Callers run it, then check completed
 * or exceptionFound and call throwException or getCustomerProfile.
 */
package com.valmetro.ivr;

import com.valmetro.businessObjects.LogHelper;
import com.valmetro.businessObjects.ValmetroApplicationException;
import com.valmetro.businessObjects.ValmetroSystemException;
import com.valmetro.iccd.dataservices.GetCustomerValueSession;
import com.valmetro.iccd.dataservices.GetCustomerValueSessionHome;
import com.valmetro.tca.businessObjects.TelephoneNumber;

import java.rmi.RemoteException;
import java.util.Properties;

import javax.naming.Context;
import javax.naming.InitialContext;

import org.apache.log4j.Category;

/**
 * Builds the customer profile on a separate thread.
 * <p>
 * Any exception raised while building the profile is kept, so that the caller
 * can check for it once the thread is done and throw it back out to the client.
 * System exceptions are written to the LOG before they are thrown.
 */
public class GetCustomerProfile implements Runnable {
	/**
	 * Stays false if any step of run throws, so a caller can tell a failed run from a successful
	 * one.
	 */
	private boolean completed = false;
	private ValmetroApplicationException valmetroApplicationException = null;
	private ValmetroSystemException valmetroSystemException = null;
	private RemoteException remoteException = null;
	private PayableAccount payableAccount;
	private TelephoneNumber telNo;
	private String systemId;
	private CustomerProfile customerProfile;

public GetCustomerProfile() {
}

public GetCustomerProfile(
	PayableAccount payableAccount
	, TelephoneNumber telNo
	, String systemId
) {
	this.payableAccount = payableAccount;
	this.telNo = telNo;
	this.systemId = systemId;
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

public CustomerProfile getCustomerProfile() {
	return customerProfile;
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
		AccessKey accessKey = payableAccount.getUpRelatedAccessKey();
		// The account's own related access key is kept only when it exists and the billing type
		// code is "13", "15" or "17"; otherwise a key is built from the account number and the
		// given telephone number.
		if (accessKey == null ||
			(!"13".equals(payableAccount.getBillingTypeCode())
			&&!"15".equals(payableAccount.getBillingTypeCode())
			&&!"17".equals(payableAccount.getBillingTypeCode()))) {				
			accessKey = new AccessKey();
			accessKey.setCustomerAccountNumber(payableAccount.getCustomerAccountNumber());
			accessKey.setTelephoneNumber(telNo);
		}

        IPropertyManager propertyMgr = IvrPropertyManager.getInstance();        
		String region = propertyMgr.getProperty("iccd.region");            


        // Connection settings are read under keys built from the configured region, so region X
        // reads iccd.X.url, iccd.X.jndi and iccd.X.context.
        String iccdUrl = propertyMgr.getProperty("iccd."+region+".url");
        String iccdJndi = propertyMgr.getProperty("iccd."+region+".jndi");
        String ctxStr = propertyMgr.getProperty("iccd."+region+".context");		


        Properties p  = new Properties();
        p.put(Context.INITIAL_CONTEXT_FACTORY, ctxStr);
        p.put(Context.PROVIDER_URL, iccdUrl);
        Context ctx = new InitialContext(p);
        GetCustomerValueSessionHome iccdHome = (GetCustomerValueSessionHome) ctx.lookup(iccdJndi);
        // The session is created before the naming context is closed, because the home was looked
        // up through that context.
        GetCustomerValueSession iccd = iccdHome.create();
        ctx.close();
        
        // The lookup uses the telephone number on the chosen access key, which may be the
        // account's related key rather than telNo.
        String segment = iccd.getCustomerValue(accessKey.getTelephoneNumber().toString());
        		
		RoutingInfo routingInfo = this.getManager().getRoutingInfo(accessKey, systemId);
		customerProfile = new CustomerProfile();
		customerProfile.setCreditRiskIndicator(routingInfo.getCreditRiskCode());
		customerProfile.setCustomerSegment(routingInfo.getCustomerSegmentation());
		customerProfile.setTeletouchFlag(routingInfo.hasTeletouchFlag());
		customerProfile.setValmetroTvFlag(routingInfo.hasValmetroTVFlag());
		
		// Region comes from the area code; toll-free numbers fall back on the system id
		String npa = telNo.getNpa();
		// Example: NPA 604 gives BC; 866 with a system id containing BC gives BC, with only AB
		// gives AB, with neither gives UNK; if both appear, BC wins because it is checked first;
		// any unlisted NPA gives CDE.
		if(npa.equals("403") || npa.equals("780") || npa.equals("454"))
			customerProfile.setGeographicRegion("AB");
		else if(npa.equals("250") || npa.equals("604") || npa.equals("778") || npa.equals("493"))
			customerProfile.setGeographicRegion("BC");
		else if(npa.equals("800") || npa.equals("855") || npa.equals("866") || npa.equals("877") || npa.equals("888"))
			if(systemId.indexOf("BC")>-1)
				customerProfile.setGeographicRegion("BC");
			else
			if(systemId.indexOf("AB")>-1)
				customerProfile.setGeographicRegion("AB");
			else
				customerProfile.setGeographicRegion("UNK");
		else
			customerProfile.setGeographicRegion("CDE");
		
        // A non-blank segment from the remote lookup replaces the value segment on the profile's
        // segmentation, while a null or blank result leaves the one from routing info.
        if ((segment != null) && !segment.trim().equals(""))
            customerProfile.getCustomerSegment().setCustomerValueSegment(segment);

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
		// Any other exception becomes a system exception carrying only its class name, so
		// throwException can still rethrow it.
		valmetroSystemException = new ValmetroSystemException("Unexpected error", ex.getClass().toString());
	}
}

public void setCustomerProfile(CustomerProfile newCustomerProfile) {
	customerProfile = newCustomerProfile;
}

/**
 * checks to see if an exception occured and throws it.
 */
public void throwException() throws RemoteException, ValmetroApplicationException, ValmetroSystemException {
	// Checks run remote, application, system in that order; one run stores at most one exception,
	// and with none stored this method returns normally.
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
