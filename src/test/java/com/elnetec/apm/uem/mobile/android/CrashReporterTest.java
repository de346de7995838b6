/*
 * Runs the agent against a CollectorStandIn, installs the CrashHandler with a CrashReporter and
 * lets a background thread die of an uncaught exception, then checks what the collector received.
 * The first test checks four things: the default handler set earlier still gets the throwable, one
 * zipped crash.log is uploaded with a crash record, the session ends, and the agent returns to
 * CPWR_NotInitialized. In the same test, an equal crash after a restart sends only a second record
 * carrying the first one's time. The second test checks that a collector that has turned capture
 * off receives neither. Each test's @After restores the earlier default handler, shuts the agent
 * down and stops the collector.
 */
package com.elnetec.apm.uem.mobile.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.ZipInputStream;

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
	/**
	 * Read when JUnit builds this test's instance, before the test body replaces it. Restoring it
	 * in stop keeps a handler set by one test from catching the next test's exceptions.
	 */
	private Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();

	@After
	public void stop() {
		Thread.setDefaultUncaughtExceptionHandler(before);
		ElnetecUEM.shutdown();
		collector.stop();
	}

	/**
	 * The thread's uncaught exception goes to the default uncaught exception handler in the dying
	 * thread. The join, bounded at 20 s, returns once that thread has ended, so the handlers have
	 * run before the assertions read their results.
	 */
	private static void crash() throws InterruptedException {
		Thread crashing = new Thread() {
			@Override
			public void run() {
				throw new IllegalStateException("boom");
			}
		};
		crashing.start();
		crashing.join(20000);
	}

	/**
	 * Keeps the collector's crash records in the order getRecords gives them.
	 */
	private List<String> crashEvents() {
		List<String> events = new ArrayList<String>();
		for (String record : collector.getRecords()) {
			if (record.contains("|a:Crash ")) {
				events.add(record);
			}
		}
		return events;
	}

	@Test
	public void aCrashThroughTheHookIsUploadedAndAnEqualCrashAfterIsARepeat() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		String url = collector.start();
		UemDevice.prepare(app);
		UemDevice.startActive(app, url);
		// the handler installed before, as a crash reporting library's
		final List<Throwable> handed = new CopyOnWriteArrayList<Throwable>();
		// Set before CrashHandler.install, so the size check below requires the crash to be passed
		// on to it exactly once.
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			public void uncaughtException(Thread thread, Throwable throwable) {
				handed.add(throwable);
			}
		});
		CrashHandler.install(new CrashReporter());
		crash();

		assertEquals(1, handed.size());
		// the crash event came with the upload of the zipped stack trace
		assertEquals(1, collector.getCrashUploads().size());
		ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(collector.getCrashUploads().get(0)));
		assertEquals("crash.log", zip.getNextEntry().getName());
		String log = new String(zip.readAllBytes(), "UTF-8");
		// The first line is the exception and its message; "CrashReporterTest$" comes from the
		// frames of the anonymous crashing thread class.
		assertTrue(log, log.startsWith("java.lang.IllegalStateException: boom\n") && log.contains("CrashReporterTest$"));
		String first = crashEvents().get(0);
		assertTrue(first, first.contains("|a:Crash java.lang.IllegalStateException|") && first.contains("|e:3|") && first.contains("boom"));
		// the session was ended and the agent shut down
		assertTrue(ElnetecUEMTest.waitFor(collector, "|a:Session_End|"));
		// Because the crash leaves the agent uninitialized, startActive can start it again for the
		// second run.
		assertEquals(ElnetecUEM.CPWR_NotInitialized, ElnetecUEM.getUemState());

		// the same crash in the next run is a repeat: sent as an event only, with the first one's time
		UemDevice.startActive(app, url);
		crash();
		assertTrue(ElnetecUEMTest.waitFor(collector, "CrashReporterTest$"));
		// Still one upload: the repeat adds no second zip.
		assertEquals(1, collector.getCrashUploads().size());
		assertEquals(2, crashEvents().size());
		String repeat = crashEvents().get(1);
		// From a record such as "...|g:12345|h:..." this takes "|g:12345", which the repeat record
		// must also contain.
		String firstTime = first.substring(first.indexOf("|g:"), first.indexOf("|h:"));
		assertTrue(repeat + " " + firstTime, repeat.contains(firstTime));
	}

	@Test
	public void whenTheCollectorTurnsCaptureOffACrashSendsNothing() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		String url = collector.start();
		// Turned off before startup, so the agent's first status poll already gets the answer that
		// switches it to CPWR_UemOff.
		collector.turnCaptureOff();
		UemDevice.prepare(app);
		assertEquals(ElnetecUEM.CPWR_Ok, ElnetecUEM.startup(app, "pushup", url, false, null));
		// The state changes after the poll is answered, so the test polls for up to 20 s; the
		// assertion after the loop fails if the switch never came.
		long end = System.currentTimeMillis() + 20000;
		while (ElnetecUEM.getUemState() != ElnetecUEM.CPWR_UemOff && System.currentTimeMillis() < end) {
			Thread.sleep(50);
		}
		assertEquals(ElnetecUEM.CPWR_UemOff, ElnetecUEM.getUemState());
		CrashHandler.install(new CrashReporter());
		crash();

		assertTrue(collector.getCrashUploads().isEmpty());
		assertFalse(collector.getRecords().toString(), collector.getRecords().toString().contains("|a:Crash "));
	}
}
