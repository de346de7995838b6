/*
 * Checks friends deep links. Links from the inbox go through ContentModule.handleDeeplink, and web
 * and app links go through DeepLinkHandler and DeepLinkLauncher with the Application's
 * DeepLinkConfiguration. setUp stores two friends, Anna (2000) and Ben (2001), through
 * FriendsProvider, so FriendsActivity can list them without a sync. It also builds the
 * ContentActivity that the links start from, and every started intent is read off that activity's
 * shadow.
 */
package com.dradatro.android.friends.deeplinking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.dradatro.android.common.viewmodel.User;
import com.dradatro.android.content.ContentActivity;
import com.dradatro.android.content.react.modules.ContentModule;
import com.dradatro.android.deeplinking.engine.DeepLinkConfiguration;
import com.dradatro.android.deeplinking.engine.DeepLinkConfigurationProvider;
import com.dradatro.android.deeplinking.engine.DeepLinkHandler;
import com.dradatro.android.deeplinking.engine.DeepLinkLauncher;
import com.dradatro.android.friends.FriendsActivity;
import com.dradatro.android.friends.FriendsConfiguration;
import com.dradatro.android.friends.model.FriendsProvider;
import com.dradatro.android.friends.model.data.Friend;
import com.dradatro.android.friends.model.data.FriendsUser;
import com.dradatro.android.friends.model.data.Friendship;
import com.dradatro.android.friends.model.service.SyncUserIntentService;
import com.dradatro.android.pushup.contentProvider.DradatroContentProvider;
import com.dradatro.android.pushup.pro.R;
import com.dradatro.android.services.ServiceStandInTestBase;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FriendsDeepLinkHandlerTest extends ServiceStandInTestBase {

	private ContentActivity activity;

	@Before
	public void setUp() {
		// the host installs the manifest's provider
		Robolectric.setupContentProvider(DradatroContentProvider.class, "com.dradatro.android.pushup.pro.contentProvider.SQLite");
		User.getInstance().id.set(1000L);
		// The provider is taken from the application, and the store task runs on it before any
		// screen reads the friends.
		FriendsProvider provider = FriendsProvider.getInstance(RuntimeEnvironment.getApplication());
		provider.execute(new FriendsProvider.StoreFriendsTask(provider, new ArrayList<Friend>(), Arrays.asList(
				friend("fs1", "2000", "Anna"), friend("fs2", "2001", "Ben"))));
		// the React screen that inbox links come from
		activity = Robolectric.buildActivity(ContentActivity.class).setup().get();
	}

	@Test
	public void inboxRequestsLinkOpensTheFriendsScreenWithItsUserAndSyncs() throws Exception {
		// The module gets the activity as its context and no ActivityProvider, so the intent it
		// starts is recorded on activity.
		new ContentModule(new ReactApplicationContext(activity), null).handleDeeplink("/friends/requests?user_id=2001");
		Intent intent = shadowOf(activity).getNextStartedActivity();

		FriendsConfiguration configuration = intent.getParcelableExtra("friendsConfig");
		// The user_id of the link becomes the user to highlight, and a requests link asks for a
		// sync when the screen is shown.
		assertEquals("2001", configuration.userIdToHighlight);
		assertTrue(configuration.syncFriendsWhenShown);
		FriendsActivity friends = Robolectric.buildActivity(FriendsActivity.class, intent).setup().get();
		// the overview reads the stored friends off the main thread
		for (int i = 0; i < 500 && friends.findViewById(R.id.friends_loading).getVisibility() == View.VISIBLE; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		ListView list = (ListView) friends.findViewById(R.id.friends_list);
		// The highlighted user is the list's checked row.
		assertEquals("Ben Carter", list.getItemAtPosition(list.getCheckedItemPosition()).toString());
		// The sync asked for by the link is started when the screen comes up.
		assertEquals(SyncUserIntentService.class.getName(), shadowOf(friends).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void webSuggestionsLinkOpensTheOverviewAndUnknownLinksOpenNothing() {
		// A web link on the app's host opens the overview without a sync.
		Intent intent = open("https://www.fitness-app.example/friends/suggestions?user_id=2000");
		assertEquals(FriendsActivity.class.getName(), intent.getComponent().getClassName());
		assertFalse(((FriendsConfiguration) intent.getParcelableExtra("friendsConfig")).syncFriendsWhenShown);

		// A host that is not in the configuration opens nothing, and neither does an unknown path
		// on the app's own scheme.
		assertNull(open("https://www.other.example/friends?user_id=2000"));
		assertNull(open("com.dradatro.android.pushup.pro://friends/unknown"));
	}

	private Intent open(String link) {
		// The Application itself provides the deep link configuration, so it is cast to
		// DeepLinkConfigurationProvider.
		DeepLinkConfiguration configuration = ((DeepLinkConfigurationProvider) RuntimeEnvironment.getApplication()).getDeepLinkConfiguration();
		// The package name is passed to the handler along with the hosts, routes and fallback. The
		// launcher then starts whatever the handler resolved.
		DeepLinkHandler.getInstance().handle(Uri.parse(link), configuration.getHosts(), activity.getPackageName(), configuration.getRoutes(), configuration.getFallback());
		DeepLinkLauncher.getInstance().launch(activity);
		// Returns the recorded intent, or null when the link started nothing.
		return shadowOf(activity).getNextStartedActivity();
	}

	private static Friend friend(String friendshipId, String userId, String firstName) {
		// Status 4 is an accepted friendship; the friends module's tests show this value after an
		// accept.
		Friendship friendship = new Friendship(friendshipId, 4, "1000", userId, true);
		// Ben gets the last name Carter and everyone else gets Berg, which gives the "Ben Carter"
		// row asserted above.
		return new Friend(new FriendsUser(userId, firstName, firstName.equals("Ben") ? "Carter" : "Berg", null, null, null, null), friendship);
	}
}
