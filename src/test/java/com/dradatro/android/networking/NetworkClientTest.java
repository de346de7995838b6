/*
 * Logs in a known user and an unknown user, then sends an app event. The calls run one after
 * another, so the event's callback arriving means both logins have ended. The test checks that the
 * known login's user id is kept after the unknown login is refused, and that the service recorded
 * the event.
 */
package com.dradatro.android.networking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.dradatro.android.pushup.network.EventFactory;
import com.dradatro.android.pushup.viewmodel.PushUpViewModel;
import com.dradatro.android.services.ServiceStandInTestBase;
import com.dradatro.android.webservice.callbacks.NetworkListener;

@RunWith(RobolectricTestRunner.class)
public class NetworkClientTest extends ServiceStandInTestBase {

	@Test
	public void knownLoginKeepsItsUserIdUnknownIsRefusedAndAnEventArrives() throws Exception {
		// addUser returns the id the service gives the user, which the login should store.
		long knownUserId = services.addUser("known@example.com", "secret1", -1, null);
		final List<String> answers = new ArrayList<String>();
		// the calls run one after the other, so the event's answer comes after both logins'
		NetworkClient.loginDradatro(EventFactory.createLoginEvent("known@example.com", "secret1"));
		NetworkClient.loginDradatro(EventFactory.createLoginEvent("unknown@example.com", "secret1"));
		// Only the event call takes a listener, so answers gets at most the event's result.
		NetworkClient.sendAppEvent(EventFactory.createEvent("test_event", 1L), new NetworkListener() {
			public void onSuccess(int status, Object response) {
				answers.add("success " + status);
			}

			public void onError(int status, Exception e, String message) {
				answers.add("error " + status);
			}
		});

		// Polls for up to 10 s, idling the main looper each time so callbacks posted to it run.
		long end = System.currentTimeMillis() + 10000;
		while (answers.isEmpty() && System.currentTimeMillis() < end) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}

		// Exactly one answer arrives, and it is a success with status 200.
		assertEquals(Arrays.asList("success 200"), answers);
		// The refused login does not replace the user id stored by the known login.
		assertEquals(Long.valueOf(knownUserId), PushUpViewModel.getInstance().getSettingsViewModel().getUserSettings().id.get());
		// The service's recorded app events include the name that was sent.
		assertTrue(services.getAppEvents().contains("test_event"));
	}
}
