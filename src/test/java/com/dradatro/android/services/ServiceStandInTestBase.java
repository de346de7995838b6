package com.dradatro.android.services;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;

/**
 * The base of the tests that run the app's Application: its start already reports to the web
 * services, so each test gets a service stand-in of its own, started before Robolectric builds the
 * test's Application (the first before the class, the next ones after each test).
 */
public abstract class ServiceStandInTestBase {

	protected static ServiceStandIn services;

	@BeforeClass
	public static void startServices() throws Exception {
		services = new ServiceStandIn();
		services.start();
	}

	@After
	public void restartServices() throws Exception {
		services.stop();
		startServices();
	}

	@AfterClass
	public static void stopServices() {
		services.stop();
	}
}
