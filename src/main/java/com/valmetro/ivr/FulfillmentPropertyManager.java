package com.valmetro.ivr;

class FulfillmentPropertyManager extends PropertyManager {
	private static final int SLEEP_INTERVAL = 300000;
	private static final String FILENAME = "/fulfill.properties";

	private static PropertyManager instance = null;

	private FulfillmentPropertyManager() {
	}
	
	// By making this a lazly instanciated singleton
	// we are relieving clients of having to know
	// when and how this class is propertly initialized.
	// The side effect of this is that clients have
	// to pay a small synchronization cost to call this
	// method.
	
	static synchronized PropertyManager getInstance() {
		if (FulfillmentPropertyManager.instance == null) {
			FulfillmentPropertyManager.instance = new FulfillmentPropertyManager();
			// Configuration runs once, inside the synchronized method, before the instance is
			// first returned. Later calls get the same configured instance.
			FulfillmentPropertyManager.instance.configureInstance(FulfillmentPropertyManager.FILENAME, SLEEP_INTERVAL);
		}
		return FulfillmentPropertyManager.instance;
	}

}
