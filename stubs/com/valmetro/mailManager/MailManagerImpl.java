/*
 * Stand-in for the company's mail manager library (outside code that cannot be had): sends a
 * plain-text e-mail through JavaMail to the SMTP server named by mail.smtp.host and
 * mail.smtp.port in /Ivr.properties (on this machine, the GreenMail stand-in of
 * com.valmetro.standin.SmtpServer).
 */
package com.valmetro.mailManager;

import com.valmetro.businessObjects.ValmetroApplicationException;
import com.valmetro.businessObjects.ValmetroSystemException;

import java.io.InputStream;
import java.util.Properties;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

public class MailManagerImpl {

	private static final String SETTINGS = "/Ivr.properties";

	/**
	 * A mail manager using the SMTP server of the settings.
	 */
	public MailManagerImpl() {
	}

	/**
	 * Sends a plain-text message.
	 *
	 * @param to the recipient address
	 * @param from the sender address
	 * @param subject the subject line
	 * @param body the message text
	 * @throws ValmetroApplicationException when an address is not a valid e-mail address
	 * @throws ValmetroSystemException when the settings cannot be read or the message cannot be sent
	 */
	public void sendEmail(String to, String from, String subject, String body) throws ValmetroSystemException, ValmetroApplicationException {
		Properties settings = readSettings();
		Properties mailProperties = new Properties();
		mailProperties.put("mail.transport.protocol", "smtp");
		mailProperties.put("mail.smtp.host", settings.getProperty("mail.smtp.host", "localhost"));
		mailProperties.put("mail.smtp.port", settings.getProperty("mail.smtp.port", "25"));
		mailProperties.put("mail.smtp.connectiontimeout", "10000");
		mailProperties.put("mail.smtp.timeout", "10000");
		try {
			Session session = Session.getInstance(mailProperties);
			MimeMessage message = new MimeMessage(session);
			message.setFrom(new InternetAddress(from));
			message.setRecipients(Message.RecipientType.TO, InternetAddress.parse(to));
			message.setSubject(subject);
			message.setText(body);
			Transport.send(message);
		} catch (AddressException e) {
			throw new ValmetroApplicationException("INVALID_EMAIL_ADDRESS", new StringBuffer("not an e-mail address: ").append(e.getRef()).toString());
		} catch (MessagingException e) {
			throw new ValmetroSystemException(new StringBuffer("could not send e-mail to ").append(to).append(": ").append(e.getMessage()).toString(), MailManagerImpl.class.getName(), e);
		} catch (RuntimeException e) {
			throw new ValmetroSystemException(new StringBuffer("could not send e-mail to ").append(to).append(": ").append(e.toString()).toString(), MailManagerImpl.class.getName(), e);
		}
	}

	private Properties readSettings() throws ValmetroSystemException {
		Properties settings = new Properties();
		InputStream input = MailManagerImpl.class.getResourceAsStream(SETTINGS);
		if (input == null) {
			throw new ValmetroSystemException(new StringBuffer("settings not on the classpath: ").append(SETTINGS).toString(), MailManagerImpl.class.getName());
		}
		try {
			settings.load(input);
		} catch (java.io.IOException e) {
			throw new ValmetroSystemException(new StringBuffer("could not read ").append(SETTINGS).toString(), MailManagerImpl.class.getName(), e);
		} finally {
			try {
				input.close();
			} catch (java.io.IOException e) {
				// nothing more to do
			}
		}
		return settings;
	}
}
