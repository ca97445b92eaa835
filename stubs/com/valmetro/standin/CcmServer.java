/*
 * Stand-in for the CCM credit-card gateway (a host that cannot be had): a plain socket server on
 * a loopback port. It reads one CC_PAY_REQ message up to its closing </MESSAGE> tag, answers from
 * the request and closes. Result 10001 means the request was processed; then response code "00"
 * with an authorization code approves a well-formed card number (13 to 19 digits, Luhn check)
 * that has not expired (CC_EXP_DATE MMYY, valid to the end of that month), and 54 (expired) or
 * 56 (no such card) declines. A request without the card, expiry or amount fields gives result
 * 10002, an amount that is not a whole number of cents gives 10003. Not part of the product.
 */
package com.valmetro.standin;

import com.valmetro.businessObjects.FieldBuffer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;
import java.util.Calendar;

import org.apache.log4j.Logger;

public class CcmServer extends LoopbackServer {

	private static final Logger logger = Logger.getLogger(CcmServer.class);

	private static final int READ_TIMEOUT = 10000;

	private static final CcmServer INSTANCE = new CcmServer();
	private static int authSequence = (int) (System.currentTimeMillis() % 1000000);

	private CcmServer() {
		super("CCM stand-in");
	}

	/**
	 * Starts the server on the loopback port on a daemon thread; does nothing when it runs.
	 */
	public static synchronized void start(int port) throws IOException {
		INSTANCE.open(port);
	}

	/**
	 * Stops the server (so that a caller finds CCM not listening) and waits until it no longer
	 * accepts; start runs it again.
	 */
	public static synchronized void stop() throws IOException, InterruptedException {
		INSTANCE.close();
	}

	protected void serve(Socket client) {
		try {
			client.setSoTimeout(READ_TIMEOUT);
			BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), "ISO-8859-1"));
			StringBuffer request = new StringBuffer();
			String line;
			while ((line = in.readLine()) != null) {
				request.append(line).append("\n");
				if (line.indexOf("</MESSAGE>") >= 0) {
					break;
				}
			}
			String reply = answer(request.toString());
			OutputStream out = client.getOutputStream();
			out.write(reply.getBytes("ISO-8859-1"));
			out.flush();
			client.shutdownOutput();
			drain(client.getInputStream());
		} catch (IOException e) {
			logger.warn(new StringBuffer("CCM stand-in: ").append(e).toString());
		} finally {
			try {
				client.close();
			} catch (IOException e) {
				logger.warn(new StringBuffer("CCM stand-in: ").append(e).toString());
			}
		}
	}

	/**
	 * Computes the reply to one request and logs both (the card number shows its last four digits).
	 */
	private static String answer(String request) {
		String card = FieldBuffer.getField(request, "CC_NUMBER");
		String expiry = FieldBuffer.getField(request, "CC_EXP_DATE");
		String amount = FieldBuffer.getField(request, "AMOUNT");
		String result;
		String respCode = null;
		String authCode = null;
		if (request.indexOf("CC_PAY_REQ") < 0 || card == null || expiry == null || amount == null) {
			result = "10002";
		} else if (!amount.matches("[0-9]{1,9}")) {
			result = "10003";
		} else {
			result = "10001";
			if (!isCardNumber(card)) {
				respCode = "56";
			} else if (!isCurrent(expiry)) {
				respCode = "54";
			} else {
				respCode = "00";
				authCode = nextAuthCode();
			}
		}
		FieldBuffer reply = new FieldBuffer();
		reply.addString("<MESSAGE>\nCC_PAY_RESP\n<ACCOUNT>\n");
		reply.addField("RESULT", result);
		if (respCode != null) {
			reply.addField("RESP_CODE", respCode);
		}
		if (authCode != null) {
			reply.addField("CC_AUTH_CODE", authCode);
		}
		reply.addString("</ACCOUNT>\n</MESSAGE>\n");
		String masked = (card == null || card.length() < 4) ? request : request.replace(card, new StringBuffer("****").append(card.substring(card.length() - 4)).toString());
		logger.info(new StringBuffer("CCM stand-in request:\n").append(masked).append("CCM stand-in reply:\n").append(reply).toString());
		return reply.toString();
	}

	private static boolean isCardNumber(String card) {
		if (!card.matches("[0-9]{13,19}")) {
			return false;
		}
		int sum = 0;
		for (int i = 0; i < card.length(); i++) {
			int digit = card.charAt(card.length() - 1 - i) - '0';
			if (i % 2 == 1) {
				digit = digit * 2;
				if (digit > 9) {
					digit = digit - 9;
				}
			}
			sum += digit;
		}
		return sum % 10 == 0;
	}

	private static boolean isCurrent(String expiry) {
		if (!expiry.matches("(0[1-9]|1[0-2])[0-9]{2}")) {
			return false;
		}
		int month = Integer.parseInt(expiry.substring(0, 2));
		int year = 2000 + Integer.parseInt(expiry.substring(2, 4));
		Calendar now = Calendar.getInstance();
		int thisYear = now.get(Calendar.YEAR);
		int thisMonth = now.get(Calendar.MONTH) + 1;
		return year > thisYear || (year == thisYear && month >= thisMonth);
	}

	private static synchronized String nextAuthCode() {
		authSequence = (authSequence + 1) % 1000000;
		String digits = String.valueOf(authSequence);
		return "000000".substring(digits.length()) + digits;
	}
}
