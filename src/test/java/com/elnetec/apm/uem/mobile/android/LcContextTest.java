/*
 * With the agent active, an LcContext is created for the application. A plain Activity is then set
 * up, paused and stopped, and restarted and resumed. The collector must receive a "Display
 * Activity" record and a "Redisplay Activity" record with the fields checked below.
 */
package com.elnetec.apm.uem.mobile.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import com.dradatro.android.services.CollectorStandIn;
import com.dradatro.android.services.ServiceStandInTestBase;
import com.elnetec.android.app.LcContext;

@RunWith(RobolectricTestRunner.class)
public class LcContextTest extends ServiceStandInTestBase {

	private CollectorStandIn collector = new CollectorStandIn();

	@After
	public void stop() {
		ElnetecUEM.shutdown();
		collector.stop();
	}

	@Test
	public void anActivitysStartAndStopBecomeDisplayActions() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		String url = collector.start();
		UemDevice.prepare(app);
		UemDevice.startActive(app, url);
		// Created after startActive, so the Activity's lifecycle calls that follow happen while
		// the agent is on.
		new LcContext(app, true);

		// shown, then stopped (the app goes to the background) and shown again
		ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
		controller.pause().stop();
		controller.restart().resume();
		ElnetecUEM.flushEvents();

		assertTrue(ElnetecUEMTest.waitFor(collector, "|a:Display Activity|"));
		assertTrue(ElnetecUEMTest.waitFor(collector, "|a:Redisplay Activity|"));
		for (String record : collector.getRecords()) {
			if (record.contains("|a:Display Activity|")) {
				// The first showing carries "|q3:Activity|" and "|e:5|r:6|".
				assertTrue(record, record.contains("|q3:Activity|") && record.contains("|e:5|r:6|"));
			}
			if (record.contains("|a:Redisplay Activity|")) {
				// Showing it again after the stop differs in "r": 26 instead of 6.
				assertTrue(record, record.contains("|e:5|r:26|"));
			}
		}
	}
}
