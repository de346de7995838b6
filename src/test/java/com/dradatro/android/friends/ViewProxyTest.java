package com.dradatro.android.friends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dradatro.android.friends.findfriends.FindFriendsContract;
import com.dradatro.android.friends.findfriends.FindFriendsContract$ViewViewProxy;
import com.dradatro.android.friends.items.FriendItem;
import com.dradatro.android.friends.model.data.Friend;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class ViewProxyTest {

	@Test
	public void presenterReachesItsViewThroughTheProxyAndCallsWaitForAView() {
		FindFriendsContract.FindFriendsPresenter presenter = new FindFriendsContract.FindFriendsPresenter() {
			public void searchFriends(String query) {
				getView().showLoading();
				getView().showEmptyState();
			}

			public void addFriend(Friend friend) {
			}

			public void openProfile(String userId) {
			}
		};
		assertTrue(presenter.getView() instanceof FindFriendsContract$ViewViewProxy);

		// no view yet: the calls wait, and run in order once one is attached
		presenter.searchFriends("an");
		RecordingView view = new RecordingView();
		presenter.attachView(view);
		assertEquals(Arrays.asList("showLoading", "showEmptyState"), view.calls);

		presenter.getView().showError(7);
		assertEquals("showError 7", view.calls.get(2));

		// a detached view gets nothing, the next one gets what came meanwhile, once
		presenter.detachView();
		presenter.getView().hideLoading();
		RecordingView next = new RecordingView();
		presenter.attachView(next);
		presenter.attachView(next);
		assertEquals(3, view.calls.size());
		assertEquals(Arrays.asList("hideLoading"), next.calls);
	}

	private static class RecordingView implements FindFriendsContract.View {
		final List<String> calls = new ArrayList<String>();

		public void showLoading() {
			calls.add("showLoading");
		}

		public void hideLoading() {
			calls.add("hideLoading");
		}

		public void showSearchResults(List<FriendItem> friends, String query) {
			calls.add("showSearchResults");
		}

		public void showError(int errorMessage) {
			calls.add("showError " + errorMessage);
		}

		public void showMessage(int message) {
			calls.add("showMessage");
		}

		public void showEmptyState() {
			calls.add("showEmptyState");
		}

		public void showFriendAdded(FriendItem friend) {
			calls.add("showFriendAdded");
		}
	}
}
