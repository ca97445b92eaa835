/*
 * Sends card payments through processCreditCardPayment to a CCM server that StandInHosts starts,
 * and checks the result and authorization returned. It also checks whether CoreBilling receives a
 * REPTPYMT posting. setUp starts the hosts and clears the postings before every test. Declined,
 * refused and unreachable cases must all end with no postings.
 */
package com.valmetro.ivr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

import org.junit.Before;
import org.junit.Test;

import com.valmetro.businessObjects.CCPayRequest;
import com.valmetro.businessObjects.CCPayResponse;
import com.valmetro.businessObjects.ValmetroApplicationException;
import com.valmetro.businessObjects.ValmetroSystemException;
import com.valmetro.standin.CcmServer;
import com.valmetro.standin.CoreBilling;
import com.valmetro.standin.StandInHosts;

/**
 * processCreditCardPayment: the request to the CCM stand-in, its answer, and the payment posted
 * to core billing.
 */
public class CreditCardPaymentTest {

	private static final String CARD = "4111111111111111";

	private IvrManagerEjb bean;

	@Before
	public void setUp() throws Exception {
		StandInHosts.startAll();
		bean = IvrContainer.create();
		CoreBilling.clearPostings();
	}

	/** A payment by 604 555-1234 (CAN 201000001 with a check digit), card valid to December next year. */
	private static CCPayRequest request(String card, String amount) {
		CCPayRequest request = new CCPayRequest();
		request.setAreaCode("604");
		request.setPhone("5551234");
		request.setCcNumber(card);
		// Expiry is month then year: December, and the last two digits of next year's four-digit
		// year. The card is therefore never expired when the test runs.
		request.setCcExpiryDate("12" + String.valueOf(Calendar.getInstance().get(Calendar.YEAR) + 1).substring(2));
		request.setAmount(amount);
		request.setTrxnType("SALE");
		request.setHost("IVR-BC");
		// The CAN carries one extra trailing digit; the expected posting shows can=201000001
		// without it.
		request.setCan("2010000017");
		return request;
	}

	private void assertApplicationError(String code, CCPayRequest request) throws Exception {
		try {
			bean.processCreditCardPayment(request);
			fail("no error for " + code);
		} catch (ValmetroApplicationException e) {
			assertEquals(code, e.getCode());
		}
	}

	@Test
	public void approvedPaymentIsPostedWithTheAuthorization() throws Exception {
		CCPayResponse response = bean.processCreditCardPayment(request(CARD, "2550"));
		assertEquals("10001", response.getResult());
		assertTrue(response.getCcAuthCode().matches("[0-9]{6}"));
		Vector postings = CoreBilling.getPostings();
		assertEquals(1, postings.size());
		// The amount is posted as given, in cents. The date is today's date from the default time
		// zone. The comment ends with the six-digit authorization code from the response.
		assertEquals(new StringBuffer("CORE BILLING BC|REPTPYMT|INSERT|can=201000001|key=6045551234|amount=2550|date=")
			.append(new SimpleDateFormat("yyyyMMdd").format(new Date())).append("|restoreService=C|comment= VISA A#")
			.append(response.getCcAuthCode()).append(" PER IVR").toString(), postings.elementAt(0));
	}

	@Test
	public void zeroAmountIsApprovedButNotPosted() throws Exception {
		CCPayResponse response = bean.processCreditCardPayment(request(CARD, "0"));
		assertEquals("10001", response.getResult());
		// Approved means a response code below 50, the threshold given by the decline case below.
		assertTrue(Integer.parseInt(response.getRespCode()) < 50);
		assertEquals(0, CoreBilling.getPostings().size());
	}

	@Test
	public void declinedRefusedAndUnreachableCcmAreErrors() throws Exception {
		// a card number failing the check digit is declined (response code 50 or more)
		assertApplicationError("CCM_10018", request("4111111111111112", "2550"));
		// an amount not in whole cents is refused by CCM with its own result
		assertApplicationError("CCM_10003", request(CARD, "25.50"));
		// The port is read before stopping the server so that the finally block can restart CCM on
		// that same port for the tests that follow.
		int port = Integer.parseInt(IvrPropertyManager.getInstance().getProperty("DEV.ccmPort"));
		CcmServer.stop();
		try {
			bean.processCreditCardPayment(request(CARD, "2550"));
			fail("no error with CCM not listening");
		} catch (ValmetroSystemException e) {
			// expected
		} finally {
			CcmServer.start(port);
		}
		assertEquals(0, CoreBilling.getPostings().size());
	}
}
