package com.dradatro.android.services;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;

/**
 * Gives each test that runs the Application, whose start reports to the services, a stand-in of its
 * own, started before Robolectric builds the test's Application.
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
