/*
 * Stand-in for the CPPC customer-profile server (a host that cannot be had): a stateless session
 * bean deployed in the same container, bound as FrontEndCPRemoteHome. It builds each line's
 * profile from the cppc.<telephone number>.* keys of stubs/standin-data.properties.
 */
package com.valmetro.cppc.customerProfile.ejb;

import com.valmetro.businessObjects.LogHelper;
import com.valmetro.businessObjects.ValmetroApplicationException;
import com.valmetro.cppc.bv.bo.AccountProfile;
import com.valmetro.legacyAccountManager.Account;
import com.valmetro.legacyAccountManager.Subscription;
import com.valmetro.standin.StandInData;
import com.valmetro.tca.businessObjects.CustomerAccountNumber;
import com.valmetro.tca.businessObjects.TelephoneNumber;

import java.util.Iterator;
import java.util.Vector;

import javax.ejb.RemoteHome;
import javax.ejb.Stateless;

@Stateless(name = "FrontEndCP")
@RemoteHome(FrontEndCPHome.class)
public class FrontEndCPBean {

	/**
	 * Called by the container for FrontEndCPHome.create().
	 */
	public void ejbCreate() {
	}

	/**
	 * Returns the CPPC profile of the registered line, null when the number is unknown.
	 */
	public AccountProfile getRegistrationAccountInfo(TelephoneNumber telephoneNumber) throws ValmetroApplicationException {
		if (telephoneNumber == null) {
			throw new ValmetroApplicationException("CP_11006", "TelephoneNumber is null.");
		}
		String prefix = new StringBuffer("cppc.").append(telephoneNumber).append(".").toString();
		String location = StandInData.get(prefix + "location");
		if (location == null) {
			LogHelper.getInstance().getCategory("com.valmetro.cppc").info(new StringBuffer("CPPC: no registration for ").append(telephoneNumber).toString());
			return null;
		}
		Account account = new Account();
		account.setTelephoneNumber(telephoneNumber);
		account.setPayableAccountNumber(new CustomerAccountNumber(StandInData.get(prefix + "can")));
		account.setSystemId(StandInData.get(prefix + "systemId"));
		account.setPic(StandInData.get(prefix + "pic"));
		account.setPendingOrder(Boolean.valueOf(StandInData.get(prefix + "pendingOrder", "false")).booleanValue());
		account.setCurrent(Boolean.valueOf(StandInData.get(prefix + "current", "true")).booleanValue());
		account.setCurrentTreatment(StandInData.get(prefix + "treatment", ""));
		account.setRatingCode(StandInData.get(prefix + "ratingCode", ""));

		Vector subscriptions = new Vector();
		Iterator codes = StandInData.getList(prefix + "subscriptions").iterator();
		while (codes.hasNext()) {
			Subscription subscription = new Subscription();
			subscription.setSeCode((String) codes.next());
			subscriptions.add(subscription);
		}

		AccountProfile profile = new AccountProfile();
		profile.setAccount(account);
		profile.setLocationID(location);
		profile.setMarketSegmentID(Double.parseDouble(StandInData.get(prefix + "marketSegment")));
		profile.setSubscription(subscriptions);
		return profile;
	}
}
