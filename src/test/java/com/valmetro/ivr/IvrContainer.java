package com.valmetro.ivr;

import java.io.File;
import java.util.Properties;

import com.valmetro.tca.businessObjects.CustomerAccountNumber;
import com.valmetro.tca.businessObjects.TelephoneNumber;

import javax.naming.Context;
import javax.naming.InitialContext;

/**
 * Boots the embedded OpenEJB container once for the whole test run (the product bean and the
 * stand-in beans of stubs/ are deployed from the classpath) and hands out the bean as a caller
 * gets it: through IvrManagerEjbRemoteHome and create().
 */
public class IvrContainer {

	private static Context context;

	private IvrContainer() {
	}

	/**
	 * Returns a new bean through the remote home, booting the container on first use.
	 */
	public static synchronized IvrManagerEjb create() throws Exception {
		if (context == null) {
			new File("FulFill").mkdirs();
			Properties p = new Properties();
			p.put(Context.INITIAL_CONTEXT_FACTORY, "org.apache.openejb.core.LocalInitialContextFactory");
			context = new InitialContext(p);
		}
		IvrManagerEjbHome home = (IvrManagerEjbHome) context.lookup("IvrManagerEjbRemoteHome");
		return home.create();
	}

	/**
	 * Returns an access key naming the account by CAN and/or telephone number (either may be null).
	 */
	public static AccessKey key(String can, String tn) {
		AccessKey key = new AccessKey();
		if (can != null) {
			key.setCustomerAccountNumber(new CustomerAccountNumber(can));
		}
		if (tn != null) {
			key.setTelephoneNumber(new TelephoneNumber(tn));
			key.setTelephoneNumberAvailable(true);
		}
		return key;
	}
}
