/*
 * Exercises the agent's public calls against a CollectorStandIn. Before each test a fresh
 * collector is started and the device is prepared; after it, the agent is shut down and the
 * collector stopped. The tests cover the state before and after startup, an action with a child
 * event and values, the request tag header, pause, a device without a browser, a GET to a
 * malformed URL and an action name holding separators. Records reach the collector asynchronously,
 * so checks on them go through waitFor, which the other test classes of this package also use.
 */
package com.elnetec.apm.uem.mobile.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import java.util.List;

import org.apache.http.client.methods.HttpGet;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.dradatro.android.services.CollectorStandIn;
import com.dradatro.android.services.ServiceStandInTestBase;

@RunWith(RobolectricTestRunner.class)
public class ElnetecUEMTest extends ServiceStandInTestBase {

	private CollectorStandIn collector;
	private String url;

	@Before
	public void startCollector() throws Exception {
		collector = new CollectorStandIn();
		url = collector.start();
		UemDevice.prepare((Application) RuntimeEnvironment.getApplication());
	}

	@After
	public void stop() {
		ElnetecUEM.shutdown();
		collector.stop();
	}

	/**
	 * Rereads getRecords every 50 ms and returns true at the first record containing part. It
	 * returns false after 20 s instead of failing, so each caller asserts on the result.
	 */
	static boolean waitFor(CollectorStandIn collector, String part) throws InterruptedException {
		long end = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < end) {
			for (String record : collector.getRecords()) {
				if (record.contains(part)) {
					return true;
				}
			}
			Thread.sleep(50);
		}
		return false;
	}

	private void startActive() throws InterruptedException {
		UemDevice.startActive((Application) RuntimeEnvironment.getApplication(), url);
	}

	@Test
	public void startupAgainstTheCollectorTurnsTheAgentOn() throws Exception {
		// a fresh install is off until the collector answers the status poll
		assertEquals(ElnetecUEM.CPWR_NotInitialized, ElnetecUEM.reportEvent("early"));
		startActive();

		assertTrue(ElnetecUEM.isUemActive());
		assertEquals(ElnetecUEM.CPWR_UemOn, ElnetecUEM.getUemState());
		assertTrue(collector.getPolls() > 0);
		// A second startup while the agent runs answers CPWR_AlreadyInitialized.
		assertEquals(ElnetecUEM.CPWR_AlreadyInitialized, ElnetecUEM.startup(RuntimeEnvironment.getApplication(), "pushup", url, false, null));
	}

	@Test
	public void anActionWithAnEventAndAValueReachesTheCollector() throws Exception {
		startActive();

		assertEquals(ElnetecUEM.CPWR_Ok, ElnetecUEM.enterAction("Workout"));
		assertEquals(ElnetecUEM.CPWR_Ok, ElnetecUEM.reportEvent("tap"));
		assertEquals(ElnetecUEM.CPWR_Ok, ElnetecUEM.reportValue("reps", 20));
		// Pins the range check: 20 is accepted, 2147484 answers CPWR_InvalidRange.
		assertEquals(ElnetecUEM.CPWR_InvalidRange, ElnetecUEM.reportValue("reps", 2147484));
		assertEquals(ElnetecUEM.CPWR_Ok, ElnetecUEM.leaveAction("Workout"));
		ElnetecUEM.flushEvents();

		assertTrue(waitFor(collector, "|a:Workout|"));
		List<String> records = collector.getRecords();
		// When several records match, the last one is kept.
		String workout = null;
		for (String record : records) {
			if (record.contains("|a:Workout|")) {
				workout = record;
			}
		}
		// the event and the value are children of the action: their parent is its tag
		String tag = workout.replaceAll(".*\\|y:(\\d+)\\|.*", "$1");
		assertTrue(workout, workout.contains("|e:5|"));
		assertTrue(waitFor(collector, "|a:tap|"));
		assertTrue(waitFor(collector, "|a:reps|b:20|"));
		for (String record : records) {
			if (record.contains("|a:tap|") || record.contains("|a:reps|")) {
				// With tag "42", each child record must end in "|z:42}".
				assertTrue(record, record.endsWith("|z:" + tag + "}"));
				assertTrue(record, record.matches(".*\\|t:\\d+\\|.*"));
			}
		}
		// The first record received starts with the app name "pushup" given to startup.
		assertTrue(records.get(0).startsWith("{o:c|b:pushup|"));
		// the sender finishes its last pass in time
		assertEquals(ElnetecUEM.CPWR_Ok, ElnetecUEM.shutdown());
	}

	@Test
	public void requestsAreTaggedWithTheOpenAction() throws Exception {
		HttpGet get = new HttpGet(url);
		// Before startup no header is added and the call answers CPWR_NotInitialized.
		assertEquals(ElnetecUEM.CPWR_NotInitialized, ElnetecUEM.requestEvent(get));
		startActive();

		assertEquals(ElnetecUEM.CPWR_Ok, ElnetecUEM.enterAction("Workout"));
		assertEquals(ElnetecUEM.CPWR_Ok, ElnetecUEM.requestEvent(get));
		String tag = get.getFirstHeader(ElnetecUEM.getRequestTagHeaderName()).getValue();
		// Matches, for example, "MT0;5;7;pushup;1;0": two digit groups, the app name, a number not
		// starting with 0, and a final 0.
		assertTrue(tag, tag.matches("MT0;\\d+;\\d+;pushup;[1-9]\\d*;0"));
	}

	@Test
	public void pauseSendsWhatIsStored() throws Exception {
		startActive();

		assertEquals(ElnetecUEM.CPWR_Ok, ElnetecUEM.reportEvent("tap"));
		// No flushEvents here: pause alone must get the stored event to the collector.
		assertEquals(ElnetecUEM.CPWR_Ok, ElnetecUEM.pause());

		assertTrue(waitFor(collector, "|a:tap|"));
		assertEquals(ElnetecUEM.CPWR_Ok, ElnetecUEM.resume());
	}

	@Test
	public void aDeviceWithoutABrowserSendsItsRecordWithTheScreenSize() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.google.com"));
		view.addCategory(Intent.CATEGORY_BROWSABLE);
		// Undoes the browser resolution that UemDevice.prepare added, so no activity answers a web
		// link.
		shadowOf(app.getPackageManager()).removeResolveInfosForIntent(view, "com.android.browser");
		startActive();

		assertEquals(ElnetecUEM.CPWR_Ok, ElnetecUEM.reportEvent("tap"));
		ElnetecUEM.flushEvents();
		assertTrue(waitFor(collector, "|a:tap|"));
		String device = collector.getRecords().get(0);
		// The first record must not carry "|i:0|j:0|".
		assertFalse(device, device.contains("|i:0|j:0|"));
	}

	@Test
	public void aGetToAUrlThatIsNoUriIsLoggedAndNotThrownAtItsCaller() {
		// The path holds a space, which java.net.URI rejects; the test passes only if performGet
		// catches that rather than throwing.
		new Http(null, null).performGet(url + "/no uri", null, null, null, "");
	}

	@Test
	public void anActionWhoseNameHoldsSeparatorsIsLeft() throws Exception {
		startActive();

		assertEquals(ElnetecUEM.CPWR_Ok, ElnetecUEM.enterAction("Workout: set 1"));
		// Leaving an action that is not open answers CPWR_InvalidParameter and leaves "Workout:
		// set 1" open, so the next leave succeeds.
		assertEquals(ElnetecUEM.CPWR_InvalidParameter, ElnetecUEM.leaveAction("Rest"));
		assertEquals(ElnetecUEM.CPWR_Ok, ElnetecUEM.leaveAction("Workout: set 1"));
		ElnetecUEM.flushEvents();

		// In the record, the ":" of the name appears as "$*$".
		assertTrue(waitFor(collector, "|a:Workout$*$ set 1|"));
	}
}
