/*
 * Stand-in for the company's socket-protocol library (outside code that cannot be had): a URL
 * stream handler whose connections are plain TCP sockets to the URL's host and port (used to
 * reach the CCM credit-card gateway).
 */
package com.valmetro.socket.protocol;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

public class SocketHandler extends URLStreamHandler {

	/**
	 * Returns a SocketURLConnection to the URL's host and port; the socket opens on connect or on
	 * the first stream asked for.
	 */
	protected URLConnection openConnection(URL url) throws IOException {
		return new SocketURLConnection(url);
	}
}
