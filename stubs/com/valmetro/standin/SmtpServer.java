/*
 * Stand-in for the company's SMTP mail server (a host that cannot be had): a GreenMail SMTP
 * server on the loopback interface of this machine, keeping every message it receives so tests
 * can read them. Not part of the product.
 */
package com.valmetro.standin;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import java.util.Vector;

import javax.mail.Address;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.internet.MimeMessage;

public class SmtpServer {

	private static GreenMail server;

	private SmtpServer() {
	}

	/**
	 * Starts the SMTP server on localhost at the port, once; later calls do nothing.
	 */
	public static synchronized void start(int port) {
		if (server != null) {
			return;
		}
		GreenMail greenMail = new GreenMail(new ServerSetup(port, "localhost", ServerSetup.PROTOCOL_SMTP));
		greenMail.start();
		server = greenMail;
	}

	/**
	 * Stops the server if it runs.
	 */
	public static synchronized void stop() {
		if (server != null) {
			server.stop();
			server = null;
		}
	}

	/**
	 * Returns every message received since the start or the last clear, oldest first.
	 */
	public static synchronized MimeMessage[] getReceivedMessages() {
		if (server == null) {
			return new MimeMessage[0];
		}
		return server.getReceivedMessages();
	}

	/**
	 * Returns the messages received for the address (a Vector of MimeMessage), oldest first.
	 */
	public static synchronized Vector getMessagesTo(String address) throws MessagingException {
		Vector found = new Vector();
		MimeMessage[] messages = getReceivedMessages();
		for (int i = 0; i < messages.length; i++) {
			Address[] recipients = messages[i].getRecipients(Message.RecipientType.TO);
			for (int j = 0; recipients != null && j < recipients.length; j++) {
				if (recipients[j].toString().equalsIgnoreCase(address)) {
					found.addElement(messages[i]);
					break;
				}
			}
		}
		return found;
	}

	/**
	 * Drops every message received so far.
	 */
	public static synchronized void clear() {
		if (server == null) {
			return;
		}
		try {
			server.purgeEmailFromAllMailboxes();
		} catch (Exception e) {
			throw new IllegalStateException(e.toString());
		}
	}
}
