/*
 * Contract for loading properties and serving them by key or all together.
 */
package com.valmetro.ivr;

import java.util.Properties;

public interface IPropertyManager {
	void readProperties();
	String getProperty(String key);
	Properties getProperties();
}
