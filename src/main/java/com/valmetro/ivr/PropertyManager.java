/*
 * Loads a properties resource lazily and can reload it on a timer. configureInstance must run
 * first to set the resource name, and a positive interval also starts a background thread that
 * calls readProperties repeatedly. The read and reload methods synchronize on the instance, so a
 * lookup waits for a reload to finish and never sees a half-loaded set.
 */
package com.valmetro.ivr;

import com.valmetro.businessObjects.ValmetroRuntimeException;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.Properties;

abstract public class PropertyManager
implements IPropertyManager
{
	private String fileName;
	private Properties properties;

	public void configureInstance(String fileName, int sleepInterval)
	{
		this.fileName = fileName;
		if(sleepInterval > 0)
		{
			// PropertyWatch is itself a Thread but is wrapped in a new daemon Thread here, so the
			// JVM can exit while it is still sleeping; an interval of zero or less starts no
			// reloads.
			PropertyWatch watch = new PropertyWatch(this, sleepInterval);
			Thread watchThread = new Thread(watch);
			watchThread.setDaemon(true);
			watchThread.start();
		}

	}
	public synchronized String getProperty(String theKey)
	{
		if(properties == null)
		{
			readProperties();
		}
		return properties.getProperty(theKey);
	}

	/**
	 * re-read properties into memory
	 */
	
	public synchronized void readProperties()
	{
		if(properties == null)
		{
			properties = new Properties();
		}
		else
		{
			// The reload refills the same Properties object, so a reference returned by
			// getProperties sees the new values. getProperty waits while a reload runs.
			properties.clear();
		}
		try
		{
			// Class.getResourceAsStream resolves the name against the concrete subclass, so a name
			// without a leading slash is looked up relative to that subclass's package.
			InputStream input = getClass().getResourceAsStream(fileName);
			if (input == null)
			{
				throw new FileNotFoundException(fileName);
			}
			try
			{
				properties.load(input);
			}
			finally
			{
				input.close();
			}
		}
		catch(Exception ex)
		{
			// Any failure, including a missing resource, is rethrown unchecked. On a reload the
			// set has already been cleared, so lookups return null until a later read succeeds.
			throw new ValmetroRuntimeException(ex);
		}
	}

	public synchronized Properties getProperties()
	{
		if(properties == null)
		{
			readProperties();
		}
		return properties;
	}

}
