/*
 * Starts the stand-in hosts of stubs/ that listen on this machine (the CCM card gateway, ASAP
 * provisioning and the SMTP server), on the ports named in /Ivr.properties; and, as the start
 * command, OpenEJB's standalone server after them. Not part of the product.
 */
package com.valmetro.standin;

import java.io.File;
import java.io.InputStream;
import java.util.Properties;

public class StandInHosts {

	private static boolean started;

	private StandInHosts() {
	}

	/**
	 * Starts every stand-in host once; later calls do nothing.
	 */
	public static synchronized void startAll() throws Exception {
		if (started) {
			return;
		}
		Properties settings = new Properties();
		InputStream input = StandInHosts.class.getResourceAsStream("/Ivr.properties");
		try {
			settings.load(input);
		} finally {
			input.close();
		}
		String ccmEnv = settings.getProperty("ccmEnv");
		String asapRegion = settings.getProperty("asap.region");
		CcmServer.start(Integer.parseInt(settings.getProperty(new StringBuffer(ccmEnv).append(".ccmPort").toString())));
		AsapServer.start(Integer.parseInt(settings.getProperty(new StringBuffer("asap.").append(asapRegion).append(".port").toString())));
		SmtpServer.start(Integer.parseInt(settings.getProperty("mail.smtp.port")));
		started = true;
	}

	/**
	 * The start command: creates FulFill/ in the working folder, starts the stand-in hosts, then
	 * runs OpenEJB's standalone server with the given arguments (e.g. "start").
	 */
	public static void main(String[] args) throws Exception {
		new File("FulFill").mkdirs();
		startAll();
		org.apache.openejb.cli.Bootstrap.main(args);
	}
}
