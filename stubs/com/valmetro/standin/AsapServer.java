/*
 * Stand-in for ASAP, the provisioning server that commands the network elements (a host that
 * cannot be had): a plain socket server on a loopback port, for the western region's network.
 * It reads the 16-byte header (a fixed 8-byte prefix, then the body length left-justified in 8
 * bytes) and the body (START_MESSAGE=;KEY=VALUE;...;END_MESSAGE=;), checks the request and
 * answers in one write: bytes 0-3 the first four bytes of the request prefix, bytes 4-7 the
 * response code right-justified ("0" when done), bytes 8-15 the body length left-justified, then
 * the body. Codes when refused: 100 malformed message, 101 SERVICE neither C-CHG_AIN_PASSWORD nor
 * C-CHG_DN, 102 TDN not ten digits, 103 TDN not in an area code of this network (BC or AB).
 * Not part of the product.
 */
package com.valmetro.standin;

import com.valmetro.tca.businessObjects.TelephoneNumber;
import com.valmetro.tca.util.TcaApplicationException;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.util.Hashtable;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;

public class AsapServer extends LoopbackServer {

	private static final Logger logger = Logger.getLogger(AsapServer.class);

	private static final int READ_TIMEOUT = 10000;
	private static final int MAX_BODY = 65536;

	private static final AsapServer INSTANCE = new AsapServer();

	private AsapServer() {
		super("ASAP stand-in");
	}

	/**
	 * Starts the server on the loopback port on a daemon thread; does nothing when it runs.
	 */
	public static synchronized void start(int port) throws IOException {
		INSTANCE.open(port);
	}

	/**
	 * Stops the server (so that a caller finds ASAP not listening) and waits until it no longer
	 * accepts; start runs it again.
	 */
	public static synchronized void stop() throws IOException, InterruptedException {
		INSTANCE.close();
	}

	protected void serve(Socket client) {
		try {
			client.setSoTimeout(READ_TIMEOUT);
			DataInputStream in = new DataInputStream(client.getInputStream());
			byte[] header = new byte[16];
			in.readFully(header);
			String prefix = new String(header, 0, 8, "ISO-8859-1");
			String length = new String(header, 8, 8, "ISO-8859-1").trim();
			String body = "";
			String code;
			String reply;
			if (!length.matches("[0-9]{1,5}") || Integer.parseInt(length) > MAX_BODY) {
				code = "100";
				reply = refusal("body length field not a number: " + length);
			} else {
				byte[] bytes = new byte[Integer.parseInt(length)];
				in.readFully(bytes);
				body = new String(bytes, "ISO-8859-1");
				code = check(body);
				reply = "0".equals(code) ? done(body) : refusal(reason(code));
			}
			StringBuffer answer = new StringBuffer(prefix.substring(0, 4));
			answer.append("    ".substring(code.length())).append(code);
			answer.append(reply.length()).append("        ".substring(String.valueOf(reply.length()).length()));
			answer.append(reply);
			logger.info(new StringBuffer("ASAP stand-in request: ").append(prefix).append(length).append(" ").append(masked(body))
				.append("\nASAP stand-in reply: ").append(answer).toString());
			OutputStream out = client.getOutputStream();
			out.write(answer.toString().getBytes("ISO-8859-1"));
			out.flush();
			client.shutdownOutput();
			drain(client.getInputStream());
		} catch (IOException e) {
			logger.warn(new StringBuffer("ASAP stand-in: ").append(e).toString());
		} finally {
			try {
				client.close();
			} catch (IOException e) {
				logger.warn(new StringBuffer("ASAP stand-in: ").append(e).toString());
			}
		}
	}

	/**
	 * Returns "0" when the request can be done, else the code of the refusal.
	 */
	private static String check(String body) {
		if (!body.startsWith("START_MESSAGE=;") || !body.endsWith("END_MESSAGE=;")) {
			return "100";
		}
		Hashtable fields = fields(body);
		String service = (String) fields.get("SERVICE");
		if (!"C-CHG_AIN_PASSWORD".equals(service) && !"C-CHG_DN".equals(service)) {
			return "101";
		}
		String tdn = (String) fields.get("TDN");
		if (tdn == null || !tdn.matches("[0-9]{10}")) {
			return "102";
		}
		try {
			new TelephoneNumber(tdn).getProvince();
		} catch (TcaApplicationException e) {
			return "103";
		}
		return "0";
	}

	/**
	 * Returns the fields of the body; of a key given twice the first value counts.
	 */
	private static Hashtable fields(String body) {
		Hashtable fields = new Hashtable();
		StringTokenizer pairs = new StringTokenizer(body, ";");
		while (pairs.hasMoreTokens()) {
			String pair = pairs.nextToken();
			int equals = pair.indexOf('=');
			if (equals > 0 && !fields.containsKey(pair.substring(0, equals))) {
				fields.put(pair.substring(0, equals), pair.substring(equals + 1));
			}
		}
		return fields;
	}

	private static String reason(String code) {
		if ("101".equals(code)) {
			return "unknown SERVICE";
		}
		if ("102".equals(code)) {
			return "TDN is not ten digits";
		}
		if ("103".equals(code)) {
			return "TDN not served by this network";
		}
		return "malformed message";
	}

	private static String done(String body) {
		Hashtable fields = fields(body);
		return new StringBuffer("START_MESSAGE=;STATUS=COMPLETE;SERVICE=").append(fields.get("SERVICE"))
			.append(";TDN=").append(fields.get("TDN")).append(";END_MESSAGE=;").toString();
	}

	private static String refusal(String reason) {
		return new StringBuffer("START_MESSAGE=;STATUS=FAILED;ERROR=").append(reason).append(";END_MESSAGE=;").toString();
	}

	private static String masked(String body) {
		return body.replaceAll("PASSWORD=[^;]*", "PASSWORD=********");
	}
}
