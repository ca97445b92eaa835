/*
 * Lazily creates one shared property manager on the first getInstance call, configured with
 * /order_cris_comment.properties and an interval of 5 * 60 * 1000 = 300000 ms.
 */
package com.valmetro.ivr;

public class OLCCommentPropertyManager extends PropertyManager {

	private static final int SLEEP_INTERVAL = 5 * 60 * 1000;
	private static final String FILENAME = "/order_cris_comment.properties";
	private static PropertyManager instance = null;

	static synchronized PropertyManager getInstance() {
		if (instance == null) {
			instance = new OLCCommentPropertyManager();
			instance.configureInstance(FILENAME, SLEEP_INTERVAL);
		}
		return instance;
	}

	private OLCCommentPropertyManager() {

	}

}
