/*
 * Stand-in for the TCA account manager (outside code; the TCA wireline account system is a host
 * that cannot be had): reads the wireline accounts from the stand-in data, keys
 * tca.<CAN>.system, .name1, .name2, .name3, .apartment, .house, .direction, .street, .city and
 * .postal in stubs/standin-data.properties.
 */
package com.valmetro.tca.accountManager;

import com.valmetro.standin.StandInData;
import com.valmetro.tca.businessObjects.BillingAccountNumber;
import com.valmetro.tca.businessObjects.CivicAddress;
import com.valmetro.tca.util.TcaApplicationException;
import com.valmetro.tca.util.TcaSystemException;

public class AccountManagerImpl {

	/**
	 * A manager of the stand-in TCA accounts.
	 */
	public AccountManagerImpl() {
	}

	/**
	 * Returns the wireline account of the CAN in the billing system of the billing account
	 * number, or null when that system holds no account of that CAN.
	 */
	public WirelineAccount getWirelineAccount(BillingAccountNumber ban) throws TcaApplicationException, TcaSystemException {
		if (ban == null || ban.getCustomerAccountNumber() == null) {
			throw new TcaApplicationException("a billing account number with a CAN is required");
		}
		String prefix = new StringBuffer("tca.").append(ban.getCustomerAccountNumber().toString()).append(".").toString();
		String system = StandInData.get(new StringBuffer(prefix).append("system").toString());
		if (system == null || !system.equals(ban.getSystemId())) {
			return null;
		}

		WirelineCustomer customer = new WirelineCustomer();
		customer.setFirstCustomerName(StandInData.get(new StringBuffer(prefix).append("name1").toString(), ""));
		customer.setSecondCustomerName(StandInData.get(new StringBuffer(prefix).append("name2").toString(), ""));
		customer.setThirdCustomerName(StandInData.get(new StringBuffer(prefix).append("name3").toString(), ""));

		CivicAddress address = new CivicAddress();
		address.setApartmentNumber(StandInData.get(new StringBuffer(prefix).append("apartment").toString(), ""));
		address.setHouseNumber(StandInData.get(new StringBuffer(prefix).append("house").toString(), ""));
		address.setDirectionVector(StandInData.get(new StringBuffer(prefix).append("direction").toString(), ""));
		address.setStreetName(StandInData.get(new StringBuffer(prefix).append("street").toString(), ""));
		address.setCityAndProvince(StandInData.get(new StringBuffer(prefix).append("city").toString(), ""));
		address.setPostalCode(StandInData.get(new StringBuffer(prefix).append("postal").toString(), ""));

		WirelineAccount account = new WirelineAccount(ban);
		account.setCustomer(customer);
		account.setBillingAddress(address);
		return account;
	}
}
