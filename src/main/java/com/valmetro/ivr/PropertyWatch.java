package com.valmetro.ivr;

import com.valmetro.businessObjects.ValmetroRuntimeException;

/**
 * Reloads the watched manager in a loop. An interrupt, or any unchecked failure from
 * readProperties, ends the thread.
 */
public class PropertyWatch
extends Thread
{
	private IPropertyManager managerToBeWatched;
	private int sleepInterval;


	/**
	 * create a watch alarm for a prop manager instance
	 * sleepInterval is in milliseconds
	 */
	
	public PropertyWatch(IPropertyManager mgr, int theSleepInterval)
	{
		managerToBeWatched = mgr;
		sleepInterval = theSleepInterval;
	}

	/**
	 * run continuously, waking up every interval and refreshing the properties. 
	 */
	public void run()
	{
		try
		{
			while (true)
			{
				// The first reload happens only after one full interval.
				Thread.sleep(sleepInterval);
				managerToBeWatched.readProperties();
			}
		}
		catch (InterruptedException ie)
		{
			throw new ValmetroRuntimeException (ie);
		}
	}

}
