/*
 * The shared socket-server part of the loopback stand-in hosts (CCM, ASAP): listens on a loopback
 * port on a daemon thread and hands each connection to its own daemon thread. Not part of the
 * product.
 */
package com.valmetro.standin;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.apache.log4j.Logger;

public abstract class LoopbackServer {

	private final Logger logger = Logger.getLogger(getClass());

	private final String name;
	private ServerSocket server;
	private Thread acceptor;

	/**
	 * Makes a server whose threads and log lines are named after name (e.g. "CCM stand-in").
	 */
	protected LoopbackServer(String name) {
		this.name = name;
	}

	/**
	 * Serves one accepted connection on its own thread and closes it.
	 */
	protected abstract void serve(Socket client);

	/**
	 * Starts listening on the loopback port on a daemon thread; does nothing when it runs.
	 */
	protected synchronized void open(int port) throws IOException {
		if (server != null) {
			return;
		}
		final ServerSocket listener = new ServerSocket();
		listener.setReuseAddress(true);
		listener.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
		server = listener;
		acceptor = new Thread(new Runnable() {
			public void run() {
				accept(listener);
			}
		}, name);
		acceptor.setDaemon(true);
		acceptor.start();
		logger.info(new StringBuffer(name).append(" listening on port ").append(port).toString());
	}

	/**
	 * Stops listening and waits until it no longer accepts; open runs it again.
	 */
	protected synchronized void close() throws IOException, InterruptedException {
		if (server != null) {
			server.close();
			acceptor.join();
			server = null;
			acceptor = null;
		}
	}

	private void accept(ServerSocket listener) {
		while (!listener.isClosed()) {
			try {
				final Socket client = listener.accept();
				if (listener.isClosed()) {
					// accepted while stopping
					client.close();
					break;
				}
				Thread handler = new Thread(new Runnable() {
					public void run() {
						serve(client);
					}
				}, new StringBuffer(name).append(" request").toString());
				handler.setDaemon(true);
				handler.start();
			} catch (IOException e) {
				if (!listener.isClosed()) {
					logger.warn(new StringBuffer(name).append(": ").append(e).toString());
				}
			}
		}
	}

	/**
	 * Reads the stream to its end (the client closing), after the reply has been sent.
	 */
	protected static void drain(InputStream in) throws IOException {
		byte[] buffer = new byte[512];
		while (in.read(buffer) >= 0) {
		}
	}
}
