/*
 * Tests resetPassword. Each call goes through reset(), which wraps the service name in a
 * PasswordService and returns only the answer's return code, "pass" or "fail". The comment that
 * reset adds to core billing is then read back with lastPosting(). setUp empties the postings, so
 * the counts asserted at the end of each test cover that test's calls alone. One test instead
 * checks that the shared settings stay readable while they are reloaded on another thread.
 */
package com.valmetro.ivr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.util.Vector;

import org.junit.Before;
import org.junit.Test;

import com.valmetro.businessObjects.ValmetroApplicationException;
import com.valmetro.standin.AsapServer;
import com.valmetro.standin.CoreBilling;
import com.valmetro.standin.StandInHosts;
import com.valmetro.tca.businessObjects.CustomerAccountNumber;
import com.valmetro.tca.businessObjects.TelephoneNumber;

/**
 * resetPassword: the request to the ASAP stand-in and the comment posted to core billing.
 */
public class PasswordResetTest {

	private static final String BC = "CORE BILLING BC";

	private IvrManagerEjb bean;

	@Before
	public void setUp() throws Exception {
		StandInHosts.startAll();
		bean = IvrContainer.create();
		CoreBilling.clearPostings();
	}

	private static PasswordService service(String name) {
		PasswordService service = new PasswordService();
		service.setService(name);
		return service;
	}

	private String reset(AccessKey key, String service) throws Exception {
		return bean.resetPassword(key, BC, service(service)).getReturnCode();
	}

	/**
	 * With no postings, elementAt(-1) throws, so this is called only after at least one reset.
	 */
	private static String lastPosting() {
		Vector postings = CoreBilling.getPostings();
		return (String) postings.elementAt(postings.size() - 1);
	}

	@Test
	public void ainResetPassesAndIsCommented() throws Exception {
		assertEquals("pass", reset(IvrContainer.key("201000001", "6045551234"), "ain"));
		assertEquals(1, CoreBilling.getPostings().size());
		// The comment text follows "comment=" after a leading space, and it names the service,
		// e.g. AIN or VM.
		assertEquals(BC + "|ACCT-CMNT|INSERT|can=201000001|comment= AIN PW RESET SUCCESSFUL", lastPosting());
	}

	@Test
	public void settingsStayReadableWhileReloaded() throws Exception {
		final IPropertyManager settings = IvrPropertyManager.getInstance();
		// Reloads 2000 times while the main thread keeps reading, so any moment where a reload
		// leaves the key unset fails the assertion.
		Thread reload = new Thread() {
			public void run() {
				for (int i = 0; i < 2000; i++) {
					settings.readProperties();
				}
			}
		};
		reload.start();
		// Reads only while the reloader runs; if it ends before the first check, no assertion is
		// made.
		while (reload.isAlive()) {
			assertEquals("localhost", settings.getProperty("asap.west.host"));
		}
	}

	@Test
	public void voicemailRefusedAndUnreachableResets() throws Exception {
		assertEquals("pass", reset(IvrContainer.key("201000002", "6045552000"), "voicemail"));
		assertEquals(BC + "|ACCT-CMNT|INSERT|can=201000002|comment= VM PW RESET SUCCESSFUL", lastPosting());
		// ASAP of the western region refuses a number outside its area codes
		assertEquals("fail", reset(IvrContainer.key("201000003", "2125553000"), "ain"));
		assertEquals(BC + "|ACCT-CMNT|INSERT|can=201000003|comment= AIN PW RESET FAILED", lastPosting());
		// Port is read before stopping so the server can be restarted on the same port.
		int port = Integer.parseInt(IvrPropertyManager.getInstance().getProperty("asap.west.port"));
		// With ASAP unreachable, reset is expected to return "fail" and still post the failure
		// comment, not throw.
		AsapServer.stop();
		try {
			assertEquals("fail", reset(IvrContainer.key("201000002", "6045552000"), "voicemail"));
		} finally {
			// In finally so later tests find ASAP running even if the assertion fails.
			AsapServer.start(port);
		}
		assertEquals(BC + "|ACCT-CMNT|INSERT|can=201000002|comment= VM PW RESET FAILED", lastPosting());
		// Three postings, one for each of the three reset calls above.
		assertEquals(3, CoreBilling.getPostings().size());
		try {
			// A key with no telephone number is rejected with an application error whose code is
			// checked below.
			bean.resetPassword(IvrContainer.key("201000001", null), BC, service("ain"));
			fail("no error for a key without a telephone number");
		} catch (ValmetroApplicationException e) {
			assertEquals("AccessKey MUST have a TN", e.getCode());
		}
	}
}
