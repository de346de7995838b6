package com.elnetec.example;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.dradatro.android.services.CollectorStandIn;
import com.elnetec.apm.uem.mobile.android.ElnetecUEM;
import com.elnetec.apm.uem.mobile.android.UemDevice;

/**
 * The monitoring agent's caller: starts the agent against the collector that the setting
 * elnetec.collector.url names (the collector stand-in sets it), times a workout as an action with
 * an event and a value inside, flushes, and prints the records that the collector received.
 * Run with: mvn -q test -Dtest=UemExample 2>/dev/null
 */
@RunWith(RobolectricTestRunner.class)
public class UemExample {

	@Test
	public void run() throws Exception {
		CollectorStandIn collector = new CollectorStandIn();
		collector.start();
		Application app = RuntimeEnvironment.getApplication();
		UemDevice.prepare(app);

		String url = System.getProperty(CollectorStandIn.PROPERTY);
		System.out.println("startup " + url + ": " + ElnetecUEM.startup(app, "pushup", url, false, null));
		long end = System.currentTimeMillis() + 20000;
		while (!ElnetecUEM.isUemActive() && System.currentTimeMillis() < end) {
			Thread.sleep(50);
		}
		System.out.println("capture on: " + ElnetecUEM.isUemActive());

		System.out.println("enterAction Workout: " + ElnetecUEM.enterAction("Workout"));
		System.out.println("reportEvent set done: " + ElnetecUEM.reportEvent("set done"));
		System.out.println("reportValue push-ups 20: " + ElnetecUEM.reportValue("push-ups", 20));
		System.out.println("leaveAction Workout: " + ElnetecUEM.leaveAction("Workout"));
		ElnetecUEM.flushEvents();

		end = System.currentTimeMillis() + 20000;
		while (!collector.getRecords().toString().contains("|a:Workout|") && System.currentTimeMillis() < end) {
			Thread.sleep(50);
		}
		System.out.println("shutdown: " + ElnetecUEM.shutdown());
		System.out.println("collector received " + collector.getPolls() + " status poll(s) and these records:");
		for (String record : collector.getRecords()) {
			System.out.println("  " + record);
		}
		collector.stop();
	}
}
