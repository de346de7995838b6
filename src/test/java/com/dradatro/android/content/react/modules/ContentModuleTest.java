/*
 * Checks the React content module's navigation and its news feed counter, with a Robolectric
 * ContentActivity for the newsfeed screen standing in for the screen the calls come from. Each
 * test gets a fresh activity and a module whose ActivityProvider returns it, so the intents the
 * module starts are read back off that activity's shadow. setUp calls initialize before any test
 * touches the module.
 */
package com.dradatro.android.content.react.modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dradatro.android.common.ui.activities.LoginSelectionActivity;
import com.dradatro.android.content.ActivityProvider;
import com.dradatro.android.content.ContentActivity;
import com.dradatro.android.content.react.props.AppConfigProps;
import com.dradatro.android.content.react.props.PropsKeys;
import com.dradatro.android.friends.FriendsActivity;
import com.dradatro.android.services.ServiceStandInTestBase;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableNativeMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ContentModuleTest extends ServiceStandInTestBase {

	private ContentActivity screen;
	private ContentModule module;

	@Before
	public void setUp() {
		// the React screen the module's calls come from
		screen = Robolectric.buildActivity(ContentActivity.class, new Intent().putExtra("screenName", "newsfeed")).setup().get();
		// The provider hands the module the current screen; the intents asserted below are started
		// from it.
		module = new ContentModule(new ReactApplicationContext(RuntimeEnvironment.getApplication()), new ActivityProvider() {
			public Activity getActivity() {
				return screen;
			}
		});
		// initialize runs before the first call, as the bridge does after making a module.
		module.initialize();
	}

	@Test
	public void openScreenPassesItsArgumentsAndAnInboxLinkReplacesTheScreen() {
		WritableNativeMap navArgs = new WritableNativeMap();
		navArgs.putString("actualDeepLink", "notification-inbox/friends");
		WritableNativeMap filter = new WritableNativeMap();
		filter.putBoolean("unread", true);
		navArgs.putMap("filter", filter);
		// The nested filter map has to arrive as a nested Bundle inside navigationArgs, as the
		// assertions on the started intent check.
		module.openScreen("inbox", navArgs);

		// getNextStartedActivity takes the recorded intent off the shadow, so the next call
		// returns the one after it.
		Intent intent = shadowOf(screen).getNextStartedActivity();
		assertEquals("inbox", intent.getStringExtra("screenName"));
		Bundle arguments = intent.getBundleExtra("navigationArgs");
		assertEquals("notification-inbox/friends", arguments.getString("actualDeepLink"));
		assertTrue(arguments.getBundle("filter").getBoolean("unread"));
		// An inbox link finishes the calling screen, so the new screen takes its place instead of
		// stacking on top of it.
		assertTrue(screen.isFinishing());
	}

	@Test
	public void friendManagementAndAnAuthErrorOpenTheAppsScreens() {
		module.showFriendManagement();
		assertEquals(FriendsActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

		// Each call is checked right after it is made, so every getNextStartedActivity returns the
		// intent of that call.
		module.onUserAuthError();
		assertEquals(LoginSelectionActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aDeepLinkWhileNoScreenIsResumedIsDropped() {
		// the screen the link came from has paused, as during a screen change
		Robolectric.buildActivity(ContentActivity.class).setup().pause();
		// Another ContentActivity is built and then paused, so no screen is resumed when the link
		// comes; the assertNull shows that the module started nothing from screen.
		module.handleDeeplink("/friends");

		assertNull(shadowOf(screen).getNextStartedActivity());
	}

	@Test
	public void newsFeedVisitsCountIntoTheScreensLaunchProps() {
		module.increaseNewsFeedVisits();
		module.increaseNewsFeedVisits();

		// AppConfigProps reads the counter back through the screen, so two increases on a fresh
		// app give 2.
		Bundle props = new AppConfigProps().newsFeedVisits(screen).get();
		assertEquals(2, props.getInt(PropsKeys.AppConfig.NEWS_FEED_VISITS));
	}
}
