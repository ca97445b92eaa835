/*
 * Stand-in for the CPPC business-value objects (outside code that cannot be had): the profile of
 * a registered line as the CPPC customer-profile system gives it: the account, the location and
 * market segment it is served in, and its subscriptions.
 */
package com.valmetro.cppc.bv.bo;

import com.valmetro.legacyAccountManager.Account;

import java.io.Serializable;
import java.util.Collection;
import java.util.Vector;

public class AccountProfile implements Serializable {

	private static final long serialVersionUID = 1L;

	private Account account;
	private String locationID;
	private double marketSegmentID;
	private Collection subscription = new Vector();

	/**
	 * Returns the CRIS account of the line.
	 */
	public Account getAccount() {
		return account;
	}

	/**
	 * Sets the CRIS account of the line.
	 */
	public void setAccount(Account newAccount) {
		account = newAccount;
	}

	/**
	 * Returns the catalog location id as a numeric string, e.g. "327".
	 */
	public String getLocationID() {
		return locationID;
	}

	/**
	 * Sets the catalog location id.
	 */
	public void setLocationID(String newLocationID) {
		locationID = newLocationID;
	}

	/**
	 * Returns the market segment id (e.g. 23 consumer, 22 business).
	 */
	public double getMarketSegmentID() {
		return marketSegmentID;
	}

	/**
	 * Sets the market segment id.
	 */
	public void setMarketSegmentID(double newMarketSegmentID) {
		marketSegmentID = newMarketSegmentID;
	}

	/**
	 * Returns the Subscription objects of the line.
	 */
	public Collection getSubscription() {
		return subscription;
	}

	/**
	 * Sets the Subscription objects of the line.
	 */
	public void setSubscription(Collection newSubscription) {
		subscription = newSubscription;
	}

	public String toString() {
		return new StringBuffer("AccountProfile[").append(account).append(", location=").append(locationID)
			.append(", marketSegment=").append(marketSegmentID).append(", subscriptions=").append(subscription).append("]").toString();
	}
}
