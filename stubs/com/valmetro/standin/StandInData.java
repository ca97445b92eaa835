/*
 * Stand-in data: reads stubs/standin-data.properties, the one plain data file that holds the
 * customers, accounts and catalog of the stand-in hosts in stubs/ (core billing, TCA, ICCD, CPPC).
 * It is not part of the product.
 */
package com.valmetro.standin;

import java.io.InputStream;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

public class StandInData {

	private static final String FILENAME = "/standin-data.properties";

	private static Properties data;

	private StandInData() {
	}

	/**
	 * Returns the value of the key, or null when the data file has none.
	 */
	public static synchronized String get(String key) {
		if (data == null) {
			Properties loaded = new Properties();
			try {
				InputStream input = StandInData.class.getResourceAsStream(FILENAME);
				if (input == null) {
					throw new IllegalStateException(new StringBuffer("stand-in data not on the classpath: ").append(FILENAME).toString());
				}
				loaded.load(input);
				input.close();
			} catch (java.io.IOException e) {
				throw new IllegalStateException(e.toString());
			}
			data = loaded;
		}
		return data.getProperty(key);
	}

	/**
	 * Returns the value of the key, or the given default when the data file has none.
	 */
	public static String get(String key, String defaultValue) {
		String value = get(key);
		return (value == null) ? defaultValue : value;
	}

	/**
	 * Returns the values of a list key (separated by commas or spaces), empty when there is none.
	 */
	public static Vector getList(String key) {
		Vector values = new Vector();
		StringTokenizer tokens = new StringTokenizer(get(key, ""), ", ");
		while (tokens.hasMoreTokens()) {
			values.add(tokens.nextToken());
		}
		return values;
	}
}
