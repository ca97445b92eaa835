/*
 * Runs the billing operations of the IvrManagerEjb bean from IvrContainer and checks two things:
 * the answer each call returns, and the postings that CoreBilling records. setUp gives each test a
 * new bean and an empty posting list. The table-driven tests clear the postings again before each
 * row, so every count covers one call. The helpers build access keys, balances, payable accounts
 * (found through verifyTelephoneNumbers) and PaymentReport objects from plain strings. Error paths
 * are checked by the code on the ValmetroApplicationException that is thrown.
 */
package com.valmetro.ivr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

import org.junit.Before;
import org.junit.Test;

import com.valmetro.businessObjects.CreditCard;
import com.valmetro.businessObjects.ValmetroApplicationException;
import com.valmetro.standin.CoreBilling;
import com.valmetro.tca.businessObjects.CustomerAccountNumber;
import com.valmetro.tca.businessObjects.TelephoneNumber;

/**
 * The core billing jobs (ritoc layer and core billing stand-in) through the container, with the
 * accounts of stubs/standin-data.properties.
 */
public class CoreBillingJobsTest {

	/**
	 * System ids passed to the bean as the billing system to query. The same text is the first
	 * field of every posting string, as the reportPayment expectation shows.
	 */
	private static final String BC = "CORE BILLING BC";
	private static final String AB = "CORE BILLING AB";

	private IvrManagerEjb bean;

	@Before
	public void setUp() throws Exception {
		// create returns a new bean on each call, but the container it comes from is booted once
		// per run. So nothing here resets CoreBilling's postings.
		bean = IvrContainer.create();
		// clearPostings is called on the class itself, so postings outlive a single test. Clearing
		// them here keeps an earlier test's postings out of this test's counts.
		CoreBilling.clearPostings();
	}

	private AccountBalances balances(String can, String systemId) throws Exception {
		// Looks the account up by CAN alone, because key(can, null) leaves the telephone number
		// unset.
		return bean.getAccountBalances(IvrContainer.key(can, null), systemId);
	}

	/**
	 * Takes the first payable account of the first query. If verifyTelephoneNumbers leaves the
	 * number out (as it does with 2125550000), next() throws NoSuchElementException rather than
	 * failing an assertion.
	 */
	private PayableAccount account(String tn) throws Exception {
		Vector numbers = new Vector();
		numbers.add(new TelephoneNumber(tn));
		PayableAccountQuery query = (PayableAccountQuery) bean.verifyTelephoneNumbers(numbers).iterator().next();
		return (PayableAccount) query.getPayableAccountQueries().iterator().next();
	}

	private PaymentReport report(String can, String tn, String systemId, String amount, String restore) throws Exception {
		PaymentReport report = new PaymentReport();
		// The balances come from a real lookup with the same CAN and system. An unknown CAN
		// therefore fails inside this helper with the lookup's error, before the method under test
		// is reached.
		report.setAccountBalances(balances(can, systemId));
		report.setPayableCAN(new CustomerAccountNumber(can));
		report.setPayableLevelNumber(tn);
		report.setPaymentAmount(amount);
		// A fixed payment date, so postings can be compared as exact strings containing
		// date=20240320.
		report.setPaymentDate("20240320");
		report.setRestoreServiceRequest(restore);
		return report;
	}

	private static String onlyPosting() {
		Vector postings = CoreBilling.getPostings();
		// The whole posting list is the failure message, so a wrong count shows what was actually
		// posted.
		assertEquals(postings.toString(), 1, postings.size());
		return (String) postings.elementAt(0);
	}

	private static void assertCode(String code, Exception e) {
		// Checks the type first, with the exception's text as the message. Without this check, the
		// cast on the next line would throw ClassCastException instead of giving a readable
		// assertion failure.
		assertTrue(String.valueOf(e), e instanceof ValmetroApplicationException);
		assertEquals(code, ((ValmetroApplicationException) e).getCode());
	}

	@Test
	public void getAccountBalances() throws Exception {
		AccountBalances open = balances("201000001", BC);
		assertEquals("A", open.getAccountStatus());
		assertEquals("N", open.getClosedAccountStatus());
		assertEquals("C", open.getPapType());
		// compareTo is used instead of equals because BigDecimal.equals also compares scale, so
		// 45.6 and 45.60 would not be equal.
		assertEquals(0, new BigDecimal("45.60").compareTo(open.getOverdueAmountOwing()));
		assertEquals(0, new BigDecimal("125.60").compareTo(open.getAmountOwedOnLastStatement()));
		assertEquals("20240325", new SimpleDateFormat("yyyyMMdd").format(open.getPaymentDueDate()));
		assertFalse(open.isSentToCollectionAgent());

		// by telephone number only, on the AB system
		AccountBalances agency = bean.getAccountBalances(IvrContainer.key(null, "4035558000"), AB);
		assertEquals("Y", agency.getClosedAccountStatus());
		assertTrue(agency.isSentToCollectionAgent());
		assertEquals("4035550100", agency.getCollectionAgentPhoneNumber().toString());

		// Each row holds a CAN, a system id and the expected error code. 301000008 is used with AB
		// elsewhere in these tests but is asked of BC here. The last row names a system the bean
		// does not serve, which gives a different code.
		String[][] unknown = { { "299999999", BC, "BUI10100" }, { "301000008", BC, "BUI10100" }, { "201000001", "CORE BILLING ON", "BUI10001" } };
		for (int i = 0; i < unknown.length; i++) {
			try {
				balances(unknown[i][0], unknown[i][1]);
				// fail throws AssertionError, which is not an Exception, so the catch below cannot
				// swallow a missing error.
				fail(unknown[i][0]);
			} catch (Exception e) {
				assertCode(unknown[i][2], e);
			}
		}
	}

	@Test
	public void verifyTelephoneNumbers() throws Exception {
		Vector numbers = new Vector();
		String[] tns = { "6045556000", "6045559999", "4035558000", "2125550000" };
		for (int i = 0; i < tns.length; i++) {
			numbers.add(new TelephoneNumber(tns[i]));
		}
		Collection queries = bean.verifyTelephoneNumbers(numbers);
		// unknown to core billing, or of no province: left out
		assertEquals(2, queries.size());
		// The checks assume the results keep the order of the request: 6045556000 first, then
		// 4035558000.
		Iterator i = queries.iterator();
		PayableAccountQuery line = (PayableAccountQuery) i.next();
		assertEquals("6045556000", line.getRequestedTelephoneNumber().toString());
		PayableAccount sub = (PayableAccount) line.getPayableAccountQueries().iterator().next();
		assertEquals("201000006", sub.getCustomerAccountNumber().toString());
		assertEquals(BC, sub.getSystemId());
		assertEquals("13", sub.getBillingTypeCode());
		assertEquals("B", sub.getClassOfService());
		assertTrue(sub.isNonPayableTn());
		// The up-related key names the account this billing-type-13 account is billed up to.
		// CustomerProfileTest relies on the same link.
		assertEquals("201000003", sub.getUpRelatedAccessKey().getCustomerAccountNumber().toString());
		assertEquals("2505553000", sub.getUpRelatedAccessKey().getTelephoneNumber().toString());
		assertEquals("01", sub.getPayableAccessKey().getBillingTypeCode());
		assertFalse(sub.isConsolidatedAccount());

		PayableAccount closed = (PayableAccount) ((PayableAccountQuery) i.next()).getPayableAccountQueries().iterator().next();
		assertEquals(AB, closed.getSystemId());
		assertEquals("20231115", new SimpleDateFormat("yyyyMMdd").format(closed.getCanOutDate()));
		assertEquals("S", closed.getPayableType());

		// The payable account of 6045555000 (CAN 201000005) is consolidated. The restoral and
		// arrangement tables below expect it to be sent to an agent or transferred.
		assertTrue(account("6045555000").isConsolidatedAccount());
		// an account whose billing type is not set prints as non-payable
		assertTrue(new PayableAccount().toString().indexOf("\t NonPayable\n") > 0);
	}

	@Test
	public void reportPayment() throws Exception {
		// The amount goes through unchanged as cents. With reportPayment, the restoreService and
		// restoreType fields stay blank even though the report carries "N". logRestoralResponse
		// with "N" posts restoreService=N instead.
		PaymentReport answer = bean.reportPayment(report("201000001", "6045551234", BC, "4560", "N"), BC);
		assertEquals("DOCUMENT_PAYMENT_OK", answer.getIvrActionCode());
		assertEquals(BC + "|REPTPYMT|INSERT|can=201000001|key=6045551234|amount=4560|date=20240320|restoreService= |restoreType= |comment= ", onlyPosting());
	}

	@Test
	public void logRestoralResponse() throws Exception {
		// 18000 cents is below 150001, the amount that the branch test below routes to an agent.
		// So this restoral request on 201000003 succeeds and posts R for both the service and the
		// type.
		PaymentReport answer = bean.logRestoralResponse(report("201000003", "2505553000", BC, "18000", "R"), BC);
		assertEquals("RESTORATION_PROCESS_OK", answer.getIvrActionCode());
		String posting = onlyPosting();
		assertTrue(posting, posting.indexOf("|amount=18000|date=20240320|restoreService=R|restoreType=R|") > 0);
	}

	@Test
	public void requestPaymentArrangement() throws Exception {
		// The offer repeats the overdue amount (45.60) and the due date (20240325) from
		// getAccountBalances. Asking for an offer posts nothing.
		PaymentArrangementDTO offer = bean.requestPaymentArrangement(balances("201000001", BC), account("6045551234"));
		assertEquals(PaymentArrangementDTO.IVR_ACTION_OFFER_ARRGMNT, offer.getIVRAction());
		assertEquals(0, new BigDecimal("45.60").compareTo(offer.getArrAmount()));
		assertEquals("20240325", offer.getArrDate());
		assertTrue(CoreBilling.getPostings().isEmpty());
	}

	@Test
	public void submitPaymentArrangement() throws Exception {
		// The arrangement is built by hand rather than taken from an offer. Its amount is posted
		// as a decimal (45.60), not in cents as reportPayment posts it.
		PaymentArrangementDTO offer = new PaymentArrangementDTO();
		offer.setArrAmount(new BigDecimal("45.60"));
		offer.setArrDate("20240325");
		PaymentArrangementDTO done = bean.submitPaymentArrangement(offer, account("6045551234"));
		assertEquals(PaymentArrangementDTO.IVR_ACTION_ARRANGEMENTS_SUCCESSFUL, done.getIVRAction());
		assertEquals(BC + "|PYMTARR|INSERT|can=201000001|key=6045551234|amount=45.60|date=20240325", onlyPosting());
	}

	@Test
	public void getCreditRiskCode() throws Exception {
		CreditRiskCode high3 = bean.getCreditRiskCode(IvrContainer.key("201000003", null), BC);
		assertEquals("HIGH3", high3.getCreditRiskCode());
		assertTrue(high3.isHigh());
		// by telephone number only
		assertTrue(bean.getCreditRiskCode(IvrContainer.key(null, "7785554000"), BC).isNone());
	}

	@Test
	public void getCustomerSegmentation() throws Exception {
		// Both the CAN and the number are given; the two earlier calls give only one of them.
		CustomerSegmentation segmentation = bean.getCustomerSegmentation(IvrContainer.key("201000003", "2505553000"), BC);
		assertEquals("SILVER", segmentation.getCustomerValueSegment());
		assertEquals("SMB", segmentation.getBusinessCustomerBusinessUnit());
		assertEquals("BC-SMB-0042", segmentation.getBusinessCustomerIdentifier());
	}

	@Test
	public void hasTeleTouch() throws Exception {
		// Only the first pair has the feature. A number that verifyTelephoneNumbers leaves out
		// (2125550000) still gives false, not an error. An unknown CAN throws.
		assertTrue(bean.hasTeleTouch(new TelephoneNumber("6045551234"), new CustomerAccountNumber("201000001")));
		assertFalse(bean.hasTeleTouch(new TelephoneNumber("6045552000"), new CustomerAccountNumber("201000002")));
		assertFalse(bean.hasTeleTouch(new TelephoneNumber("2125550000"), new CustomerAccountNumber("201000001")));
		try {
			bean.hasTeleTouch(new TelephoneNumber("6045559999"), new CustomerAccountNumber("299999999"));
			fail();
		} catch (Exception e) {
			assertCode("BUI10100", e);
		}
	}

	@Test
	public void reportPaymentActionCodes() throws Exception {
		// { CAN, number, system, amount (cents), action code, posted }
		String[][] cases = {
			{ "201000007", "6045557000", BC, "9540", "OFFER_RESTORE", "N" }, // T, exactly the overdue amount
			{ "201000003", "2505553000", BC, "5000", "PARTIAL_PAYMENT", "Y" }, // R, short of the overdue amount
			{ "301000009", "7805559000", AB, "5000", "DOCUMENT_PAYMENT_OK_DN", "Y" }, // D, the arrangement amount
			{ "301000009", "7805559000", AB, "4999", "PARTIAL_PAYMENT", "Y" },
			{ "201000004", "7785554000", BC, "1000", "DOCUMENT_PAYMENT_OK_SN", "Y" }, // S, no arrangement
			{ "201000002", "6045552000", BC, "21000", "DOCUMENT_PAYMENT_OK", "Y" }, // closed, paid in full
			{ "201000002", "6045552000", BC, "5000", "NOT_AT_COLLECTION_AGENCY", "Y" },
			{ "301000008", "4035558000", AB, "5000", "AT_COLLECTION_AGENCY", "Y" },
			{ "201000007", "6045557000", BC, "1000", "DOCUMENT_PAYMENT_FAILED", "N" }, // xref: refused
		};
		// Every row passes "Y" as the restore request and sends the report to the row's own
		// system. The last column becomes an expected posting count of 1 or 0. For example,
		// 301000009 at 5000 cents gives DOCUMENT_PAYMENT_OK_DN, while 4999, one cent short, gives
		// PARTIAL_PAYMENT; both are posted.
		for (int i = 0; i < cases.length; i++) {
			CoreBilling.clearPostings();
			PaymentReport answer = bean.reportPayment(report(cases[i][0], cases[i][1], cases[i][2], cases[i][3], "Y"), cases[i][2]);
			// The CAN and amount form the message because several rows share a CAN.
			assertEquals(cases[i][0] + " " + cases[i][3], cases[i][4], answer.getIvrActionCode());
			assertEquals(cases[i][0] + " " + cases[i][3], "Y".equals(cases[i][5]) ? 1 : 0, CoreBilling.getPostings().size());
		}
	}

	@Test
	public void logRestoralResponseBranches() throws Exception {
		// { CAN, number, amount, restore request, action code, what core billing keeps ("" none) }
		String[][] cases = {
			{ "201000001", "6045551234", "4560", "N", "DOCUMENT_PAYMENT_OK", "amount=4560|date=20240320|restoreService=N|restoreType= |comment= " },
			{ "201000002", "6045552000", "5000", "R", "ROUTE_TO_AGENT_HI_RISK", "amount=5000|date=20240320|restoreService=A|restoreType= |comment= RSTRL RQST, HI 1, 2 OR NO SCR" },
			{ "201000003", "2505553000", "150001", "R", "ROUTE_TO_AGENT_EXCD_MAX_AMT", "amount=150001|date=20240320|restoreService=A|restoreType=R|comment= RSTRL RQST,PMT EXCEEDED $1500" },
			{ "201000005", "6045555000", "30000", "R", "ROUTE_TO_AGENT_CONSOLIDATED", "amount=0|date=20240320|restoreService=A|restoreType= |comment= RSTRL RQST, CONSOLIDATED ACCT" },
			{ "201000006", "6045556000", "1000", "R", "ROUTE_TO_AGENT_NON_PAYABLE", "" },
			{ "201000007", "6045557000", "9500", "R", "ROUTE_TO_AGENT_OWS", "amount=0|date=20240320|restoreService=A|restoreType=D|comment= RSTRL RQST, XREF TREATABLE" },
		};
		// The expected posting is rebuilt from the CAN, the number and the last column. An empty
		// last column means the call must post nothing. Note that the consolidated and XREF rows
		// post amount=0 although their reports carry 30000 and 9500.
		for (int i = 0; i < cases.length; i++) {
			CoreBilling.clearPostings();
			PaymentReport answer = bean.logRestoralResponse(report(cases[i][0], cases[i][1], BC, cases[i][2], cases[i][3]), BC);
			assertEquals(cases[i][0], cases[i][4], answer.getIvrActionCode());
			if (cases[i][5].length() == 0) {
				assertTrue(CoreBilling.getPostings().isEmpty());
			} else {
				assertEquals(BC + "|REPTPYMT|INSERT|can=" + cases[i][0] + "|key=" + cases[i][1] + "|" + cases[i][5], onlyPosting());
			}
		}

		// no risk code for an unknown CAN: nothing reported
		CoreBilling.clearPostings();
		// The report is built for a known CAN so that the balance lookup inside report() succeeds.
		// Only after that is the payable CAN swapped for an unknown one.
		PaymentReport unknown = report("201000001", "6045551234", BC, "1000", "R");
		unknown.setPayableCAN(new CustomerAccountNumber("299999999"));
		assertEquals("RESTORATION_PROCESS_FAILED", bean.logRestoralResponse(unknown, BC).getIvrActionCode());
		assertTrue(CoreBilling.getPostings().isEmpty());
	}

	@Test
	public void paymentArrangementActions() throws Exception {
		// { CAN, number, system, IVR action }
		String[][] cases = {
			{ "201000002", "6045552000", BC, PaymentArrangementDTO.IVR_ACTION_CLOSED_AND_COLLECT },
			{ "301000009", "7805559000", AB, PaymentArrangementDTO.IVR_ACTION_ALREADY_IN_ARRGMNT },
			{ "201000005", "6045555000", BC, PaymentArrangementDTO.IVR_ACTION_TRANSFER }, // consolidated
			{ "201000006", "6045556000", BC, PaymentArrangementDTO.IVR_ACTION_TRANSFER }, // non-payable
			{ "201000004", "7785554000", BC, PaymentArrangementDTO.IVR_ACTION_DOES_NOT_QUALIFY },
		};
		// None of these rows gets an amount, unlike the offer in requestPaymentArrangement.
		// Postings are not checked inside this loop.
		for (int i = 0; i < cases.length; i++) {
			PaymentArrangementDTO dto = bean.requestPaymentArrangement(balances(cases[i][0], cases[i][2]), account(cases[i][1]));
			assertEquals(cases[i][0], cases[i][3], dto.getIVRAction());
			assertNull(dto.getArrAmount());
		}

		PaymentArrangementDTO again = new PaymentArrangementDTO();
		again.setArrAmount(new BigDecimal("100.00"));
		again.setArrDate("20240325");
		// 7805559000 belongs to 301000009, which the table above shows is already in an
		// arrangement. Submitting again is refused with a reason beginning BUI10731, and nothing
		// is posted.
		again = bean.submitPaymentArrangement(again, account("7805559000"));
		assertEquals(PaymentArrangementDTO.IVR_ACTION_ARRANGEMENTS_FAILED, again.getIVRAction());
		assertTrue(again.getFailureReason(), again.getFailureReason().startsWith("BUI10731"));
		assertTrue(CoreBilling.getPostings().isEmpty());
	}

	@Test
	public void papFlagsOfSubmitPapPlanInput() throws Exception {
		// { PAP flag, indicator when posted, transaction, indicator when refused }
		String[][] cases = {
			{ "N", "PAP_ENTRY_OK", "PAPS-ADD|INSERT", "PAP_ENTRY_FAILED" },
			{ "S", "PAP_REACTIVATE_OK", "PAPS-UPD-SGL|UPDATE", "PAP_REACTIVATE_FAILED" },
			{ "T", "PAP_REACTIVATE_OK", "PAPS-UPD-SGL|UPDATE", "PAP_REACTIVATE_FAILED" },
			{ "U", "PAP_UPDATE_OK", "PAPS-UPD-SGL|UPDATE", "PAP_UPDATE_FAILED" },
		};
		// Each flag is first posted once for a known CAN. The same request with an unknown CAN is
		// then refused without a second posting, so the count stays at 1. N maps to an INSERT of
		// PAPS-ADD; S, T and U map to an UPDATE of PAPS-UPD-SGL.
		for (int i = 0; i < cases.length; i++) {
			CoreBilling.clearPostings();
			PapAccountRequest posted = bean.submitPapPlanInput(papRequest("201000001", cases[i][0]), BC);
			assertEquals(cases[i][1], posted.getSuccessIndicator());
			String posting = onlyPosting();
			assertTrue(posting, posting.startsWith(BC + "|" + cases[i][2] + "|can=201000001|key=6045551234|pastService=00|payer1.papStatus=" + cases[i][0]));
			// Only the last four digits of the card are posted. The expiry is month then year,
			// "07" + "29" = 0729. The posting ends with the payer identity the answer returns; a
			// refused request has none.
			assertTrue(posting, posting.endsWith("|payer1.ccNumber=****1111|payer1.ccExpDate=0729|payerId=" + posted.getPayerIdentity()));

			PapAccountRequest refused = bean.submitPapPlanInput(papRequest("299999999", cases[i][0]), BC);
			assertEquals(cases[i][3], refused.getSuccessIndicator());
			assertNull(refused.getPayerIdentity());
			assertEquals(1, CoreBilling.getPostings().size());
		}
	}

	private static PapAccountRequest papRequest(String can, String papFlag) {
		// The third constructor argument appears in the posting as pastService=00.
		PapAccountRequest request = new PapAccountRequest(new CustomerAccountNumber(can), "6045551234", "00");
		request.setClassOfService("R");
		request.setPapFlag(papFlag);
		CreditCard card = new CreditCard();
		card.setType("VISA");
		card.setNumber("4111111111111111");
		card.setExpireMonth("07");
		card.setExpireYear("29");
		request.setCreditCard(card);
		return request;
	}
}
