/*
 * Stand-in for the company's socket-protocol library (outside code that cannot be had): a URL
 * connection over a plain TCP socket to the URL's host and port. Its streams are the socket's;
 * closing either closes the socket.
 */
package com.valmetro.socket.protocol;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;
import java.net.URLConnection;

public class SocketURLConnection extends URLConnection {

	private Socket socket;

	/**
	 * A connection to the URL's host and port, not yet open.
	 */
	public SocketURLConnection(URL url) {
		super(url);
	}

	/**
	 * Opens the socket, with the connect and read time-outs set on this connection (0: none).
	 */
	public synchronized void connect() throws IOException {
		if (connected) {
			return;
		}
		Socket s = new Socket();
		try {
			s.connect(new InetSocketAddress(url.getHost(), url.getPort()), getConnectTimeout());
			s.setSoTimeout(getReadTimeout());
		} catch (IOException e) {
			s.close();
			throw e;
		}
		socket = s;
		connected = true;
	}

	/**
	 * Returns the socket's input stream, connecting first if needed.
	 */
	public InputStream getInputStream() throws IOException {
		connect();
		return socket.getInputStream();
	}

	/**
	 * Returns the socket's output stream, connecting first if needed.
	 */
	public OutputStream getOutputStream() throws IOException {
		connect();
		return socket.getOutputStream();
	}
}
