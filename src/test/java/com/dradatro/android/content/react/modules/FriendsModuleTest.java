package com.dradatro.android.content.react.modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.dradatro.android.common.viewmodel.User;
import com.dradatro.android.friends.FriendsConfiguration;
import com.dradatro.android.friends.model.FriendsPreferences;
import com.dradatro.android.friends.model.service.SyncUserIntentService;
import com.dradatro.android.pushup.contentProvider.DradatroContentProvider;
import com.dradatro.android.services.ServiceStandIn;
import com.dradatro.android.services.ServiceStandInTestBase;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;

import java.net.ServerSocket;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FriendsModuleTest extends ServiceStandInTestBase {

	private FriendsModule module;

	@Before
	public void setUp() throws Exception {
		// the host installs the manifest's provider
		Robolectric.setupContentProvider(DradatroContentProvider.class, "com.dradatro.android.pushup.pro.contentProvider.SQLite");
		// The profiles give names to the friend ids; getFriends returns them as friendFirstName.
		services.social.addProfile("2000", "Anna", "Berg");
		services.social.addProfile("2001", "Ben", "Carter");
		services.social.addProfile("2002", "Clara", "Dorn");
		// the logged-in user
		User.getInstance().id.set(1000L);

		FriendsConfiguration configuration = new FriendsConfiguration();
		// three friendships come in two pages
		configuration.syncPageSize = 2;
		module = new FriendsModule(new ReactApplicationContext(RuntimeEnvironment.getApplication()), configuration);
		// initialize has to run before the module's calls, as the bridge runs it.
		module.initialize();
	}

	@After
	public void tearDown() {
		// Each test's module is destroyed as a React instance's module would be.
		module.onCatalystInstanceDestroy();
	}

	@Test
	public void syncStoresTheServersFriendshipsAndGetFriendsReturnsThem() throws Exception {
		// The first id starts the friendship. The status values follow the asserts below: 2 after
		// a request, 4 after an accept, 16 after a delete.
		services.social.addFriendship("1000", "2000", 4);
		services.social.addFriendship("2001", "1000", 2);
		services.social.addFriendship("1000", "2002", 4);

		// With a page size of 2, the three friendships need two pages, so the paging is exercised.
		sync();
		ReadableArray friends = (ReadableArray) getFriends().value;

		assertEquals(3, friends.size());
		// the last changed first
		ReadableMap clara = friends.getMap(0);
		// Clara's friendship was added last, so it comes first. User 1000 started it, so initiator
		// is true.
		assertEquals("2002", clara.getString("friendId"));
		assertEquals("Clara", clara.getString("friendFirstName"));
		assertEquals(4, clara.getInt("status"));
		assertEquals(true, clara.getBoolean("initiator"));
		ReadableMap ben = friends.getMap(1);
		assertEquals("Ben", ben.getString("friendFirstName"));
		assertEquals(2, ben.getInt("status"));
		// Ben asked user 1000, so initiator is false, and his request is still pending at status
		// 2.
		assertEquals(false, ben.getBoolean("initiator"));
		// The analytics call recorded first is the FriendsLoaded event, with an empty Bundle.
		assertEquals("event FriendsLoaded Bundle[{}]", com.dradatro.android.content.AnalyticsManager.getInstance().getTrackedCalls().get(0));
	}

	@Test
	public void requestAcceptAndDeleteReachTheServerAndTheNextSyncFollows() throws Exception {
		// The test starts from a synced, empty friends list before any friendship exists on the
		// server.
		sync();
		String requestFromBen = services.social.addFriendship("2001", "1000", 2);

		// requestFriendship resolves with a map that holds the new friendshipId, and the server
		// lists that friendship as pending (2).
		Answer request = call("requestFriendship", "2000");
		String friendshipId = ((ReadableMap) request.value).getString("friendshipId");
		assertEquals(2, services.social.getStatus(friendshipId));
		sync();

		// The id returned by addFriendship is the friendship id that the module's calls take.
		call("acceptFriendship", requestFromBen);
		assertEquals(4, services.social.getStatus(requestFromBen));
		sync();

		call("deleteFriendship", friendshipId);
		// The deleted friendship stays on the server with status 16; only the local list drops it
		// after the next sync.
		assertEquals(16, services.social.getStatus(friendshipId));
		sync();

		// the deleted friendship is gone, the accepted one stays
		ReadableArray friends = (ReadableArray) getFriends().value;
		// After the last sync, one friendship is left: Ben's accepted one. The request to Anna was
		// deleted.
		assertEquals(1, friends.size());
		assertEquals(requestFromBen, friends.getMap(0).getString("friendshipId"));
		assertEquals(4, friends.getMap(0).getInt("status"));
	}

	@Test
	public void aFullSyncThatFailsKeepsTheStoredFriends() throws Exception {
		services.social.addFriendship("1000", "2000", 4);
		sync();
		// the next full sync is due, and the service can't be reached
		FriendsPreferences.instance.preferences.edit().putLong("friendsNextFullSync", 0).apply();
		// Binding port 0 and then closing the socket yields a local port with nothing listening,
		// so each request to the service fails to connect.
		ServerSocket closed = new ServerSocket(0);
		closed.close();
		System.setProperty(ServiceStandIn.PROPERTY, "http://127.0.0.1:" + closed.getLocalPort());
		sync();

		// The stored friendship from the first sync is still there after the failed full sync.
		assertEquals(1, ((ReadableArray) getFriends().value).size());
	}

	@Test
	public void invalidIdsAreRejectedAndAFailedRequestRejects() throws Exception {
		Answer answer = new Answer();
		// An empty id is refused straight away through reject(code, message) with code "200", so
		// no await is needed.
		module.acceptFriendship("1000", "", answer);
		assertEquals("200", answer.code);

		// An unknown id does reach the server, and the failure comes back as reject(Throwable).
		answer = call("acceptFriendship", "fs99");
		assertNotNull(answer.error);
	}

	// the sync that each call starts runs as the IntentService it is
	private void sync() {
		Application application = RuntimeEnvironment.getApplication();
		// startSync only records a service intent. Robolectric does not run it, so the intent is
		// checked and then handled on this thread.
		module.startSync();
		Intent intent = shadowOf(application).getNextStartedService();
		assertEquals(SyncUserIntentService.class.getName(), intent.getComponent().getClassName());
		Robolectric.buildIntentService(SyncUserIntentService.class, intent).create().handleIntent();
		// a sync started by a call itself is left to the next sync
		while (shadowOf(application).getNextStartedService() != null) {
		}
	}

	/**
	 * Asks for user 1000's friends and waits for the array they resolve with.
	 */
	private Answer getFriends() throws Exception {
		Answer answer = new Answer();
		module.getFriends("1000", answer);
		return answer.await();
	}

	/**
	 * Picks the module call by name; any name other than the first two is a delete. Each call is
	 * made for user 1000.
	 */
	private Answer call(String method, String id) throws Exception {
		Answer answer = new Answer();
		if (method.equals("requestFriendship")) {
			module.requestFriendship("1000", id, answer);
		} else if (method.equals("acceptFriendship")) {
			module.acceptFriendship("1000", id, answer);
		} else {
			module.deleteFriendship("1000", id, answer);
		}
		return answer.await();
	}

	/**
	 * A Promise that records how it was settled. done is volatile because the module may settle it
	 * on another thread, and the fields are written before done is set.
	 */
	private static class Answer implements Promise {
		volatile boolean done;
		Object value;
		String code;
		Throwable error;

		public void resolve(Object value) {
			this.value = value;
			done = true;
		}

		public void reject(String code, String message) {
			this.code = code;
			done = true;
		}

		public void reject(Throwable throwable) {
			error = throwable;
			done = true;
		}

		/**
		 * Polls every 10 ms for at most 10 s, idling the main looper each time so answers posted
		 * to it arrive. If nothing comes, assertEquals fails.
		 */
		Answer await() throws InterruptedException {
			long end = System.currentTimeMillis() + 10000;
			while (!done && System.currentTimeMillis() < end) {
				Thread.sleep(10);
				shadowOf(Looper.getMainLooper()).idle();
			}
			assertEquals(true, done);
			return this;
		}
	}
}
