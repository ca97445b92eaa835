/*
 * Tests the card paths of the bean's PAP calls against the local hosts. Each test builds a request
 * with request(), calls the bean, and checks three things: the answer's indicators, the one
 * posting recorded by CoreBilling (read with posting()), and the one mail received by SmtpServer
 * (read with onlyMessageTo). Both helpers assert exactly one item, so setUp empties the inbox and
 * the postings before each test. The failure test clears the inbox again between its two calls.
 */
package com.valmetro.ivr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.mail.internet.MimeMessage;

import org.junit.Before;
import org.junit.Test;

import com.valmetro.businessObjects.CreditCard;
import com.valmetro.standin.CoreBilling;
import com.valmetro.standin.SmtpServer;
import com.valmetro.standin.StandInHosts;
import com.valmetro.tca.businessObjects.CustomerAccountNumber;

/**
 * The card paths of submitPapPlanInput and changePap: the PAP posting to core billing and the
 * e-mail to collections, read from the SMTP stand-in.
 */
public class PapEmailTest {

	/**
	 * Billing system name passed to every call; each expected posting begins with it, followed by
	 * the posting type and action.
	 */
	private static final String BC = "CORE BILLING BC";
	/**
	 * Recipient of a successful PAP mail; failures go to an address chosen by class of service, as
	 * the last test shows.
	 */
	private static final String SUCCESS = "pap-success@collections.example";

	private IvrManagerEjb bean;

	@Before
	public void setUp() throws Exception {
		StandInHosts.startAll();
		bean = IvrContainer.create();
		// Emptied after the hosts start, so nothing left from an earlier test counts toward the
		// exactly-one assertions.
		SmtpServer.clear();
		CoreBilling.clearPostings();
	}

	private static PapAccountRequest request(String can, String number, String classOfService, String papFlag) {
		// Every request carries the same VISA card expiring month 07, year 29.
		PapAccountRequest request = new PapAccountRequest(new CustomerAccountNumber(can), number, "01");
		request.setClassOfService(classOfService);
		request.setPapFlag(papFlag);
		CreditCard card = new CreditCard();
		card.setType("VISA");
		card.setNumber("4111111111111111");
		// Month and year are expected to reach the posting joined as ccExpDate=0729, month first.
		card.setExpireMonth("07");
		card.setExpireYear("29");
		request.setCreditCard(card);
		return request;
	}

	/** The body of the one message received, which went to the address. */
	private static String onlyMessageTo(String address) throws Exception {
		// Checking both the total and the count for the address makes a stray mail to any other
		// recipient fail the test.
		MimeMessage[] all = SmtpServer.getReceivedMessages();
		assertEquals(1, all.length);
		Vector to = SmtpServer.getMessagesTo(address);
		assertEquals(1, to.size());
		MimeMessage message = (MimeMessage) to.elementAt(0);
		assertEquals("IVR Pre-Authorized Payment Request", message.getSubject());
		// getContent returns an Object, so the body is turned into text before the substring
		// checks.
		return String.valueOf(message.getContent());
	}

	private static String posting() {
		Vector postings = CoreBilling.getPostings();
		assertEquals(1, postings.size());
		return (String) postings.elementAt(0);
	}

	@Test
	public void newPapWithCardIsPostedAndMailedToSuccess() throws Exception {
		PapAccountRequest answer = bean.submitPapPlanInput(request("201000001", "6045551234", "R", "N"), BC);
		assertEquals("PAP_ENTRY_OK", answer.getSuccessIndicator());
		assertNotNull(answer.getPayerIdentity());
		assertEquals("Y", answer.getAdditionalAccountsFlag());
		String posting = posting();
		assertTrue(posting, posting.startsWith(BC + "|PAPS-ADD|INSERT|"));
		// Greater than zero rather than at least zero, because the posting always starts with BC
		// and never with this field.
		assertTrue(posting, posting.indexOf("|payer1.ccExpDate=0729") > 0);

		String body = onlyMessageTo(SUCCESS);
		assertTrue(body, body.indexOf("This customer's application for PAP was successfully processed.") >= 0);
		// The body labels are padded to a fixed column, so the spacing in these expected strings
		// must match exactly.
		assertTrue(body, body.indexOf("Payable Level Number    : 6045551234") >= 0);
		assertTrue(body, body.indexOf("Payable CAN             : 201000001") >= 0);
		assertTrue(body, body.indexOf("Credit Card Type        : VISA") >= 0);
		assertTrue(body, body.indexOf("Payer Identity          : " + answer.getPayerIdentity()) >= 0);
		assertTrue(body, body.indexOf("Success Indicator       : PAP_ENTRY_OK") >= 0);
	}

	@Test
	public void papSwitchWithCardIsPostedAndMailedToSuccess() throws Exception {
		// A change with PAP flag "U" is expected to post a PAPS-SWITCH UPDATE rather than the
		// PAPS-ADD INSERT of a new plan.
		PapAccountRequest answer = bean.changePap(request("201000002", "6045552000", "B", "U"), BC);
		assertEquals("PAP_ENTRY_OK", answer.getSuccessIndicator());
		assertNotNull(answer.getPayerIdentity());
		assertTrue(posting().startsWith(BC + "|PAPS-SWITCH|UPDATE|"));
		String body = onlyMessageTo(SUCCESS);
		assertTrue(body, body.indexOf("Payable CAN             : 201000002") >= 0);
		assertTrue(body, body.indexOf("Success Indicator       : PAP_ENTRY_OK") >= 0);
	}

	@Test
	public void refusedPostingIsMailedToFailureAddressOfClassOfService() throws Exception {
		// CAN 299999999 is refused by billing; with class "B" the failure mail goes to the
		// business failure address.
		PapAccountRequest answer = bean.submitPapPlanInput(request("299999999", "6045559999", "B", "N"), BC);
		assertEquals("PAP_ENTRY_FAILED", answer.getSuccessIndicator());
		String body = onlyMessageTo("pap-business-fail@collections.example");
		assertTrue(body, body.indexOf("This customer's application for PAP failed.") >= 0);

		// Clears the first mail so onlyMessageTo sees only the one from changePap; the postings
		// are not checked here.
		SmtpServer.clear();
		// Flag "S" with class "R" yields the reactivate failure indicator and the residential
		// failure address.
		answer = bean.changePap(request("299999999", "6045559999", "R", "S"), BC);
		assertEquals("PAP_REACTIVATE_FAILED", answer.getSuccessIndicator());
		body = onlyMessageTo("pap-residential-fail@collections.example");
		assertTrue(body, body.indexOf("Success Indicator       : PAP_REACTIVATE_FAILED") >= 0);
	}
}
