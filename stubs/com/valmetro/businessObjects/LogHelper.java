/*
 * Stand-in for the company's shared business-objects library (outside code that cannot be had):
 * hands out log4j categories.
 */
package com.valmetro.businessObjects;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

public class LogHelper {

	private static LogHelper instance = new LogHelper();

	private LogHelper() {
	}

	/**
	 * Returns the shared helper.
	 */
	public static LogHelper getInstance() {
		return instance;
	}

	/**
	 * Returns the log4j category of that name.
	 */
	public Category getCategory(String name) {
		return Logger.getLogger(name);
	}
}
