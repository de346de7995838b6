/*
 * Drives FriendsActivity through its list. It shows the synced friends and requests, accepts Ben's
 * request, removes Anna, and checks both the server's statuses and the rows. The screen is told to
 * sync when shown. settle() runs each sync service the screen starts and idles the main looper
 * until loading ends.
 */
package com.dradatro.android.friends;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.dradatro.android.common.viewmodel.User;
import com.dradatro.android.friends.model.service.SyncUserIntentService;
import com.dradatro.android.pushup.contentProvider.DradatroContentProvider;
import com.dradatro.android.pushup.pro.R;
import com.dradatro.android.services.ServiceStandInTestBase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FriendsActivityTest extends ServiceStandInTestBase {

	private FriendsActivity overview;

	@Test
	public void overviewShowsTheSyncedFriendsAndRequestsAndSendsTheirChanges() throws Exception {
		// the host installs the manifest's provider
		Robolectric.setupContentProvider(DradatroContentProvider.class, "com.dradatro.android.pushup.pro.contentProvider.SQLite");
		User.getInstance().id.set(1000L);
		services.social.addProfile("2000", "Anna", "Berg");
		services.social.addProfile("2001", "Ben", "Carter");
		String withAnna = services.social.addFriendship("1000", "2000", 4);
		String fromBen = services.social.addFriendship("2001", "1000", 2);
		FriendsConfiguration configuration = new FriendsConfiguration();
		// With syncFriendsWhenShown, the screen starts a sync on showing, and settle runs it.
		configuration.syncFriendsWhenShown = true;
		overview = Robolectric.buildActivity(FriendsActivity.class, new Intent().putExtra("friendsConfig", configuration)).setup().get();
		settle();
		// The friends filter lists only the accepted friendship. Ben's pending request appears
		// only under the requests filter.
		assertEquals(Arrays.asList("Anna Berg"), rows());
		overview.findViewById(R.id.friends_filter_requests).performClick();
		assertEquals(Arrays.asList("Ben Carter"), rows());

		// choose selects the row that the accept and remove buttons then act on.
		choose(0);
		overview.findViewById(R.id.friends_accept).performClick();
		settle();
		assertEquals(4, services.social.getStatus(fromBen));
		// After the accept, the requests list is empty, and Ben moves to the friends list.
		assertEquals(0, rows().size());
		overview.findViewById(R.id.friends_filter_friends).performClick();
		// Ben's friendship changed last, so it comes before Anna's.
		assertEquals(Arrays.asList("Ben Carter", "Anna Berg"), rows());

		// Anna is now the second row, so choose(1) selects her for removal.
		choose(1);
		overview.findViewById(R.id.friends_remove).performClick();
		settle();
		// Removing Anna marks her friendship as deleted (16) on the server.
		assertEquals(16, services.social.getStatus(withAnna));
		assertEquals(Arrays.asList("Ben Carter"), rows());
	}

	private void choose(int position) {
		ListView list = (ListView) overview.findViewById(R.id.friends_list);
		list.performItemClick(null, position, position);
	}

	private List<String> rows() {
		ListView list = (ListView) overview.findViewById(R.id.friends_list);
		List<String> rows = new ArrayList<String>();
		// Each item's toString is the friend's first and last name.
		for (int i = 0; i < list.getCount(); i++) {
			rows.add(list.getItemAtPosition(i).toString());
		}
		return rows;
	}

	// lets the overview's work end: its calls to the service, the syncs it starts (run as the host
	// runs a started service) and its loads
	private void settle() throws Exception {
		// The loop runs at least once. It stops when the loading view is hidden and refresh is
		// enabled again, or after 10 s; an assert that follows then fails on a stale list.
		Application application = RuntimeEnvironment.getApplication();
		long end = System.currentTimeMillis() + 10000;
		do {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
			// Handles at most one started sync per pass, on this thread, as the host runs a
			// started IntentService.
			Intent sync = shadowOf(application).getNextStartedService();
			if (sync != null) {
				Robolectric.buildIntentService(SyncUserIntentService.class, sync).create().handleIntent();
			}
		} while ((overview.findViewById(R.id.friends_loading).getVisibility() == View.VISIBLE || !overview.findViewById(R.id.friends_refresh).isEnabled())
				&& System.currentTimeMillis() < end);
	}
}
