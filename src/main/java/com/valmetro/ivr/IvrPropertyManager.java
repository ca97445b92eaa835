package com.valmetro.ivr;

/**
    Utility class for retrieving properties.
*/
class IvrPropertyManager extends PropertyManager
{
    /**
     * 300000 ms is five minutes. It is passed to configureInstance together with the file name.
     */
    private static final int SLEEP_INTERVAL = 300000;
    private static final String FILENAME = "/Ivr.properties";

    private static IvrPropertyManager instance = null;


    /**
        Prevent instance from being created other than by getInstance.
    */
    private IvrPropertyManager()
    {
    }


    /**
        Returns the singleton instance of the property manager
        @return IPropertyManager
    */
    static synchronized IPropertyManager getInstance()
    {
        // getInstance is synchronized, so concurrent first calls cannot create or configure two
        // instances. The instance is configured before any caller receives it.
        if (instance == null)
        {
            instance = new IvrPropertyManager();
            instance.configureInstance(FILENAME, SLEEP_INTERVAL);
        }
        return instance;
    }

}
