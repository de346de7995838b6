package com.elnetec.apm.uem.mobile.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.dradatro.android.services.CollectorStandIn;
import com.dradatro.android.services.ServiceStandInTestBase;
import com.elnetec.apm.uem.mobile.android.crash.CrashHandler;

@RunWith(RobolectricTestRunner.class)
public class CrashReporterTest extends ServiceStandInTestBase {

	private CollectorStandIn collector = new CollectorStandIn();
	private Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();

	@After
	public void stop() {
		Thread.setDefaultUncaughtExceptionHandler(before);
		ElnetecUEM.shutdown();
		collector.stop();
	}

	@Test
	public void aCrashThroughTheHookIsReportedAndThePreviousHandlerStillRuns() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		String url = collector.start();
		UemDevice.prepare(app);
		UemDevice.startActive(app, url);
		// the handler installed before, as a crash reporting library's
		final List<Throwable> handed = new CopyOnWriteArrayList<Throwable>();
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			public void uncaughtException(Thread thread, Throwable throwable) {
				handed.add(throwable);
			}
		});
		CrashHandler.install(new CrashReporter());

		Thread crashing = new Thread() {
			@Override
			public void run() {
				throw new IllegalStateException("boom");
			}
		};
		crashing.start();
		crashing.join(20000);

		assertEquals(1, handed.size());
		assertTrue(ElnetecUEMTest.waitFor(collector, "|a:Crash java.lang.IllegalStateException|"));
		for (String record : collector.getRecords()) {
			if (record.contains("|a:Crash ")) {
				assertTrue(record, record.contains("|e:3|") && record.contains("boom"));
			}
		}
		// the session was ended and the agent shut down
		assertTrue(ElnetecUEMTest.waitFor(collector, "|a:Session_End|"));
		assertEquals(ElnetecUEM.CPWR_NotInitialized, ElnetecUEM.getUemState());
	}
}
