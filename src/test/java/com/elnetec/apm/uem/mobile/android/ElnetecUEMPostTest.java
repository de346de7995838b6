/*
 * Sets the CPWR_UseHttpPost preference before starting the agent, reports one event, flushes, and
 * checks that each record holding that event carries a "|t:" field of digits.
 */
package com.elnetec.apm.uem.mobile.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.preference.PreferenceManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.dradatro.android.services.CollectorStandIn;
import com.dradatro.android.services.ServiceStandInTestBase;

@RunWith(RobolectricTestRunner.class)
public class ElnetecUEMPostTest extends ServiceStandInTestBase {

	private CollectorStandIn collector = new CollectorStandIn();

	@After
	public void stop() {
		ElnetecUEM.shutdown();
		collector.stop();
	}

	@Test
	public void postedBeaconsCarryTheirSendTime() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		String url = collector.start();
		UemDevice.prepare(app);
		// Written before startActive so it is in place when the agent starts; commit writes it
		// synchronously.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("CPWR_UseHttpPost", true).commit();

		UemDevice.startActive(app, url);
		assertEquals(ElnetecUEM.CPWR_Ok, ElnetecUEM.reportEvent("tap"));
		ElnetecUEM.flushEvents();

		assertTrue(ElnetecUEMTest.waitFor(collector, "|a:tap|"));
		for (String record : collector.getRecords()) {
			if (record.contains("|a:tap|")) {
				// Requires "|t:" followed by one or more digits and a "|", anywhere in the record.
				assertTrue(record, record.matches(".*\\|t:\\d+\\|.*"));
			}
		}
	}
}
