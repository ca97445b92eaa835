/*
 * Calls the fax, mail and nuisance-fax fulfillment methods, and the PAP submissions that carry no
 * card. It then reads the tab-separated record written under FulFill/. setUp deletes every file
 * there, so record() sees only this test's output. record() expects at most one file, named
 * IVR_IVRDEV_ followed by 14 digits, holding one data line and then "eof". Failure cases expect
 * FULFILLMENT_REQUEST_FAILED and no file at all.
 */
package com.valmetro.ivr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

import org.junit.Before;
import org.junit.Test;

import com.valmetro.tca.businessObjects.CustomerAccountNumber;
import com.valmetro.tca.businessObjects.TelephoneNumber;

/**
 * Fax, mail and nuisance-fax fulfillment and the no-card PAP paths, through the container, reading
 * the record written to FulFill/.
 */
public class FulfillmentTest {

	private static final String OK = "FULFILLMENT_REQUEST_OK";
	private static final String FAILED = "FULFILLMENT_REQUEST_FAILED";
	private static final String BC = "CORE BILLING BC";

	private IvrManagerEjb bean;

	@Before
	public void setUp() throws Exception {
		bean = IvrContainer.create();
		// Must run after IvrContainer.create, which makes the FulFill directory. Without it,
		// listFiles would return null and the loop would throw.
		clear();
	}

	private static void clear() {
		File[] old = new File("FulFill").listFiles();
		for (int i = 0; i < old.length; i++) {
			old[i].delete();
		}
	}

	/** The columns of the one record written, or null when nothing was written. */
	private String[] record() throws Exception {
		File[] files = new File("FulFill").listFiles();
		if (files.length == 0) {
			return null;
		}
		assertEquals(1, files.length);
		assertEquals(true, files[0].getName().matches("IVR_IVRDEV_[0-9]{14}\\.txt"));
		BufferedReader in = new BufferedReader(new FileReader(files[0]));
		try {
			String line = in.readLine();
			assertEquals("eof", in.readLine());
			// The limit -1 keeps trailing empty columns, so the column counts checked below
			// include them.
			return line.split("\t", -1);
		} finally {
			in.close();
		}
	}

	/**
	 * Appends columns from index from up to but not including to, each followed by "|". An empty
	 * column therefore shows as "||", and the result always ends with "|".
	 */
	private static String join(String[] columns, int from, int to) {
		StringBuffer b = new StringBuffer();
		for (int i = from; i < to; i++) {
			b.append(columns[i]).append("|");
		}
		return b.toString();
	}

	private static TelephoneNumber tn(String digits) {
		return new TelephoneNumber(digits);
	}

	@Test
	public void faxbackWritesObjectIdCustomerNumberAndFax() throws Exception {
		// The document name is given in lower case here, while other calls use BILL_COPY and
		// Rate_Sheet; each call succeeds.
		FulfillmentResponse r = bean.fulfillmentFaxback(new CustomerAccountNumber("201000001"), tn("6045551234"), tn("6045559876"), "bill_copy");
		assertEquals(OK, r.getReturnCode());
		String[] c = record();
		assertEquals(21, c.length);
		assertEquals("DOC100210|JANE Q SAMPLE|JOHN SAMPLE||604|555|1234|12|1450|W|MAPLE ST|VANCOUVER BC|V6J 1A1|Valued Customer|||FAX|604|555|9876||", join(c, 0, 21));
	}

	@Test
	public void recordsWithinOneSecondEachKeepTheirFile() throws Exception {
		// Three writes that may fall within the same second must leave three separate, non-empty
		// files, so a later record must not overwrite an earlier one.
		for (int i = 0; i < 3; i++) {
			assertEquals(OK, bean.fulfillmentFaxback(new CustomerAccountNumber("201000001"), tn("6045551234"), tn("6045559876"), "BILL_COPY").getReturnCode());
		}
		File[] files = new File("FulFill").listFiles();
		assertEquals(3, files.length);
		for (int i = 0; i < files.length; i++) {
			assertEquals(true, files[i].length() > 0);
		}
	}

	@Test
	public void mailbackWritesNoFaxColumns() throws Exception {
		FulfillmentResponse r = bean.fulfillmentMailback(new CustomerAccountNumber("301000008"), tn("4035558000"), "Rate_Sheet");
		assertEquals(OK, r.getReturnCode());
		String[] c = record();
		assertEquals(18, c.length);
		assertEquals("DOC100305|DANA DUMMY|LEE DUMMY||403|555|8000||1204|SW|17 AVE|CALGARY AB|T2T 0B4|Valued Customer|||MAIL||", join(c, 0, 18));
	}

	@Test
	public void nuisanceFaxbackSendsToFaxAndNamesComplainant() throws Exception {
		// With no account number, the customer columns are filled with IVR, IVR and UNKN. The
		// complainant's number goes into a column of its own after the fax number.
		FulfillmentResponse r = bean.fulfillmentNuisanceFaxback(null, tn("6045559876"), tn("6045550111"), "nuisance_call_kit");
		assertEquals(OK, r.getReturnCode());
		String[] c = record();
		assertEquals(21, c.length);
		assertEquals("DOC100412||||IVR|IVR|UNKN|||||||Valued Customer|||FAX|604|555|9876|complainantnumber=6045550111|", join(c, 0, 21));
	}

	@Test
	public void failedRequestsWriteNothing() throws Exception {
		CustomerAccountNumber can = new CustomerAccountNumber("201000001");
		// Failure cases: no fax number, an unknown document, and an unknown CAN. The last call
		// gives a known account a number from another province.
		assertEquals(FAILED, bean.fulfillmentFaxback(can, tn("6045551234"), null, "BILL_COPY").getReturnCode());
		assertEquals(FAILED, bean.fulfillmentFaxback(can, tn("6045551234"), tn("6045559876"), "NO_SUCH_DOCUMENT").getReturnCode());
		assertEquals(FAILED, bean.fulfillmentMailback(new CustomerAccountNumber("299999999"), tn("6045551234"), "BILL_COPY").getReturnCode());
		// the CAN is sought in the billing system of the number's province
		assertEquals(FAILED, bean.fulfillmentMailback(can, tn("4035558000"), "BILL_COPY").getReturnCode());
		// Here the third argument, the complainant's number, is null, which fails where the
		// earlier nuisance call succeeded.
		assertEquals(FAILED, bean.fulfillmentNuisanceFaxback(tn("6045551234"), tn("6045559876"), null, "NUISANCE_CALL_KIT").getReturnCode());
		assertNull(record());
	}

	@Test
	public void papWithoutCardWritesBusinessRecord197() throws Exception {
		PapAccountRequest request = new PapAccountRequest(new CustomerAccountNumber("201000002"), "6045552000", "01");
		request.setClassOfService("B");
		request.setPapFlag("N");
		PapAccountRequest answer = bean.submitPapPlanInput(request, BC);
		assertEquals(OK, answer.getSuccessIndicator());
		// The answer reports additional accounts for 201000002.
		assertEquals("Y", answer.getAdditionalAccountsFlag());
		String[] c = record();
		assertEquals(19, c.length);
		// Class of service B through submitPapPlanInput writes a record starting 197, with 19
		// columns.
		assertEquals("197|EXAMPLE HARDWARE LTD|ATTN ACCOUNTS PAYABLE||604|555|2000||800|E|HASTINGS ST|VANCOUVER BC|V6A 1R5|Customer|EXAMPLECO|800-555-0199||||", join(c, 0, 19));
	}

	@Test
	public void papSwitchWithoutCardWritesResidentialRecord196() throws Exception {
		PapAccountRequest request = new PapAccountRequest(new CustomerAccountNumber("201000003"), "2505553000", "01");
		request.setClassOfService("R");
		request.setPapFlag("U");
		PapAccountRequest answer = bean.changePap(request, BC);
		assertEquals(OK, answer.getSuccessIndicator());
		String[] c = record();
		assertEquals(20, c.length);
		// Class of service R through changePap writes a record starting 196, with 20 columns,
		// including a PHONE column.
		assertEquals("196|ROBIN TESTER|||250|555|3000||33||LAKESHORE RD|KELOWNA BC|V1W 2K4|Customer|EXAMPLECO|800-555-0199|PHONE||||", join(c, 0, 20));

		// an account the billing system does not hold writes nothing
		clear();
		// A new request with no PAP flag set, asked of the AB system.
		request = new PapAccountRequest(new CustomerAccountNumber("201000003"), "2505553000", "01");
		request.setClassOfService("R");
		assertEquals(FAILED, bean.changePap(request, "CORE BILLING AB").getSuccessIndicator());
		assertNull(record());
	}
}
