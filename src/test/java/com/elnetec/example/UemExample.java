package com.elnetec.example;

import android.app.Application;

import java.io.ByteArrayInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.dradatro.android.services.CollectorStandIn;
import com.dradatro.android.services.ServiceStandInTestBase;
import com.elnetec.apm.uem.mobile.android.CrashReporter;
import com.elnetec.apm.uem.mobile.android.ElnetecUEM;
import com.elnetec.apm.uem.mobile.android.UemDevice;
import com.elnetec.apm.uem.mobile.android.crash.CrashHandler;

/**
 * The monitoring agent's caller: starts the agent against the collector that the setting
 * elnetec.collector.url names (the collector stand-in sets it), times a workout as an action with
 * an event and a value inside, flushes, installs the crash reporting and crashes a thread, and
 * prints the records and the crash uploads that the collector received.
 * Run with: mvn -q test -Dtest=UemExample 2>/dev/null
 */
@RunWith(RobolectricTestRunner.class)
public class UemExample extends ServiceStandInTestBase {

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

		// the crash is reported, and the agent sends what it holds and shuts down
		CrashHandler.install(new CrashReporter());
		Thread crashing = new Thread() {
			@Override
			public void run() {
				throw new IllegalStateException("set counter lost");
			}
		};
		crashing.start();
		crashing.join(20000);
		System.out.println("agent state after the crash: " + ElnetecUEM.getUemState());

		System.out.println("collector received " + collector.getPolls() + " status poll(s) and these records:");
		for (String record : collector.getRecords()) {
			System.out.println("  " + record);
		}
		System.out.println("and " + collector.getCrashUploads().size() + " crash upload(s):");
		for (byte[] zip : collector.getCrashUploads()) {
			System.out.println("  zip of " + zip.length + " bytes, entries:");
			ZipInputStream entries = new ZipInputStream(new ByteArrayInputStream(zip));
			for (ZipEntry entry = entries.getNextEntry(); entry != null; entry = entries.getNextEntry()) {
				byte[] bytes = entries.readAllBytes();
				System.out.println("    " + entry.getName() + " (" + bytes.length + " bytes): " + new String(bytes, "UTF-8").split("\n")[0]);
			}
		}
		collector.stop();
	}
}
