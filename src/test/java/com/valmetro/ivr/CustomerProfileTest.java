/*
 * Checks getCustomerProfile through the container: the risk code, the customer segment, the
 * feature flags, the region, and which access key is used. Accounts come from
 * verifyTelephoneNumbers, which fills in the up-related key, or are built by hand with only a CAN
 * and a billing type. The region test keeps the account fixed and varies the number and system.
 * The up-related test changes one account's billing type and key between calls to show which
 * account's data the profile uses.
 */
package com.valmetro.ivr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.util.Collection;
import java.util.Vector;

import org.junit.Before;
import org.junit.Test;

import com.valmetro.businessObjects.ValmetroApplicationException;
import com.valmetro.tca.businessObjects.CustomerAccountNumber;
import com.valmetro.tca.businessObjects.TelephoneNumber;

/**
 * getCustomerProfile through the container: core billing's routing info, the ICCD customer value,
 * the region rules and the choice of the up-related access key.
 */
public class CustomerProfileTest {

	private static final String BC = "CORE BILLING BC";
	private static final String AB = "CORE BILLING AB";

	private IvrManagerEjb bean;

	@Before
	public void setUp() throws Exception {
		bean = IvrContainer.create();
	}

	/** The first payable account of the number, as verifyTelephoneNumbers returns it. */
	private PayableAccount verified(String number) throws Exception {
		Vector numbers = new Vector();
		numbers.add(new TelephoneNumber(number));
		Collection queries = bean.verifyTelephoneNumbers(numbers);
		PayableAccountQuery query = (PayableAccountQuery) queries.iterator().next();
		return (PayableAccount) query.getPayableAccountQueries().iterator().next();
	}

	/**
	 * A hand-built account has no up-related key, so its profile is read from its own CAN.
	 */
	private static PayableAccount account(String can, String billingType) {
		PayableAccount account = new PayableAccount();
		account.setCustomerAccountNumber(new CustomerAccountNumber(can));
		account.setBillingTypeCode(billingType);
		return account;
	}

	private String region(PayableAccount account, String number, String systemId) throws Exception {
		return bean.getCustomerProfile(account, new TelephoneNumber(number), systemId).getGeographicRegion();
	}

	/** Risk code and ICCD segment of the profile, e.g. "LOW/GOLD". */
	private String riskAndSegment(PayableAccount account, String number) throws Exception {
		CustomerProfile profile = bean.getCustomerProfile(account, new TelephoneNumber(number), BC);
		// A null risk indicator or segment would throw NullPointerException here rather than fail
		// an assertion.
		return profile.getCreditRiskIndicator().getCreditRiskCode() + "/" + profile.getCustomerSegment().getCustomerValueSegment();
	}

	@Test
	public void profileOfVerifiedAccount() throws Exception {
		CustomerProfile profile = bean.getCustomerProfile(verified("6045551234"), new TelephoneNumber("6045551234"), BC);
		assertEquals("LOW", profile.getCreditRiskIndicator().getCreditRiskCode());
		assertEquals("GOLD", profile.getCustomerSegment().getCustomerValueSegment());
		assertEquals(true, profile.hasTeletouchFlag());
		assertEquals(true, profile.hasValmetroTvFlag());
		assertEquals("BC", profile.getGeographicRegion());
	}

	@Test
	public void regionComesFromAreaCodeAndForTollFreeFromSystem() throws Exception {
		PayableAccount bcAccount = account("201000001", "01");
		// The region follows the area code of the number, not the account's system: a BC account
		// called with a 780 number gets AB. The 800 and 888 numbers instead take their region from
		// the system id passed in.
		assertEquals("AB", region(bcAccount, "7805550100", BC));
		assertEquals("BC", region(bcAccount, "2505550100", BC));
		assertEquals("CDE", region(bcAccount, "4165550100", BC));
		assertEquals("BC", region(bcAccount, "8005550100", BC));
		assertEquals("AB", region(account("301000008", "01"), "8885550100", AB));
	}

	@Test
	public void upRelatedKeyIsUsedForBillingTypes13To17() throws Exception {
		// 201000006 (MED risk, ICCD PLATINUM on 6045556000) is billed up to 201000003 (HIGH3, no
		// ICCD value on 2505553000, so core billing's SILVER stays)
		PayableAccount account = verified("6045556000");
		assertEquals("13", account.getBillingTypeCode());
		assertEquals("HIGH3/SILVER", riskAndSegment(account, "6045556000"));
		// Types 13, 15 and 17 all read the up-related account (HIGH3/SILVER), while 01 reads the
		// account itself (MED/PLATINUM). Type 13 with no up-related key falls back to the account
		// itself.
		account.setBillingTypeCode("15");
		assertEquals("HIGH3/SILVER", riskAndSegment(account, "6045556000"));
		account.setBillingTypeCode("17");
		assertEquals("HIGH3/SILVER", riskAndSegment(account, "6045556000"));
		account.setBillingTypeCode("01");
		assertEquals("MED/PLATINUM", riskAndSegment(account, "6045556000"));
		account.setBillingTypeCode("13");
		account.setUpRelatedAccessKey(null);
		assertEquals("MED/PLATINUM", riskAndSegment(account, "6045556000"));
	}

	@Test
	public void unknownAccountReachesCallerAsApplicationException() throws Exception {
		try {
			// An unknown CAN produces BUI10100, the same code that getAccountBalances gives for
			// this CAN.
			bean.getCustomerProfile(account("299999999", "01"), new TelephoneNumber("6045559999"), BC);
			fail("no profile for an unknown account");
		} catch (ValmetroApplicationException e) {
			assertEquals("BUI10100", e.getCode());
		}
	}
}
