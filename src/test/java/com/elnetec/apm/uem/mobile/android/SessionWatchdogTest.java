/*
 * Makes the session look idle by moving the SessionWatchdog's last activity time back past a
 * shortened timeout, then runs one watch. The collector must receive a Session_End record, and
 * Core's session id must rise by exactly one.
 */
package com.elnetec.apm.uem.mobile.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.dradatro.android.services.CollectorStandIn;
import com.dradatro.android.services.ServiceStandInTestBase;

@RunWith(RobolectricTestRunner.class)
public class SessionWatchdogTest extends ServiceStandInTestBase {

	private CollectorStandIn collector = new CollectorStandIn();

	@After
	public void stop() {
		// rest runs before shutdown.
		SessionWatchdog.getInstance().rest();
		ElnetecUEM.shutdown();
		collector.stop();
	}

	@Test
	public void anIdleSessionIsEndedAndANewOneStarted() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		String url = collector.start();
		UemDevice.prepare(app);
		UemDevice.startActive(app, url);
		long session = Core.getSessionId();

		// the app went to the background a while longer than the idle timeout ago
		SessionWatchdog.sessionIdleTimeout = 1000;
		// With a timeout of 1000 ms, a last activity 2000 ms ago is 1000 ms past the limit.
		SessionWatchdog.getInstance().lastActivityTime.set(System.currentTimeMillis() - 2000);
		SessionWatchdog.getInstance().watch();

		assertTrue(ElnetecUEMTest.waitFor(collector, "|a:Session_End|"));
		long end = System.currentTimeMillis() + 5000;
		// The new session id appears after the end record, so the test polls for up to 5 s.
		while (Core.getSessionId() == session && System.currentTimeMillis() < end) {
			Thread.sleep(50);
		}
		// Exactly one new session: the id goes from session to session + 1.
		assertEquals(session + 1, Core.getSessionId());
	}
}
