/*
 * Binds the share service as the other edition would, sends one data request with a reply
 * messenger, and checks the values the reply bundle carries from the store.
 */
package com.dradatro.android.pushup.service.impl;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.dradatro.android.pushup.data.Session;
import com.dradatro.android.pushup.data.SessionType;
import com.dradatro.android.pushup.store.SQLiteDatabaseStore;
import com.dradatro.android.services.ServiceStandInTestBase;

/**
 * The other edition binds the share service and asks it for this app's data, which it answers
 * from the store.
 */
@RunWith(RobolectricTestRunner.class)
public class DatabaseShareServiceTest extends ServiceStandInTestBase {

	@Test
	public void theOtherEditionGetsTheDataOfTheStore() throws Exception {
		SQLiteDatabaseStore store = SQLiteDatabaseStore.getInstance(RuntimeEnvironment.getApplication());
		// Two sessions add up to 20 + 15 = 35 push-ups with a record of max(12, 15) = 15.
		store.addSession(session(20, 12));
		store.addSession(session(15, 15));
		store.setTrainingPlanActive(1);

		DatabaseShareService service = Robolectric.buildService(DatabaseShareService.class).create().get();
		Messenger messenger = new Messenger(service.onBind(new Intent()));
		// A one-element array lets the anonymous handler hand its reply back to the test.
		final Bundle[] answer = new Bundle[1];
		Message request = Message.obtain(null, DatabaseMessageHandler.MSG_GET_DATA);
		// The reply goes to a handler on the main looper, so it is only delivered once that looper
		// is idled.
		request.replyTo = new Messenger(new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				answer[0] = msg.getData();
			}
		});
		messenger.send(request);
		shadowOf(Looper.getMainLooper()).idle();

		// The reply names this app's package, the pro edition.
		assertEquals("com.dradatro.android.pushup.pro", answer[0].getString("packageName"));
		assertEquals(2, answer[0].getInt("sessions"));
		assertEquals(35, answer[0].getInt("pushUps"));
		assertEquals(15, answer[0].getInt("record"));
		assertEquals(1, answer[0].getInt("trainingPlanId"));
	}

	/**
	 * Only type and counts are set, since the share reply checks no times.
	 */
	private static Session session(int pushUps, int record) {
		Session session = new Session();
		session.setType(SessionType.RECORD);
		session.setPushupsSum(pushUps);
		session.setPushupsRecord(record);
		return session;
	}
}
