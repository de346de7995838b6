/*
 * Drives the friends overview screen. loadFriends reads friends and incoming requests together on
 * an IO thread and hands them to onFriendshipLoaded on the main thread, which caches them and
 * shows the list the filter picks. Accepting, declining or removing goes through send, which on
 * success calls onRefresh to start a sync. The end of the sync arrives as an EventBus event, and
 * the loaded event runs loadFriends again. Events are handled only between attachView and
 * detachView, since registration follows the view.
 */
package com.dradatro.android.friends.overview;

import android.content.Context;
import android.content.Intent;

import com.dradatro.android.content.MainThreadScheduler;
import com.dradatro.android.friends.FriendsConfiguration;
import com.dradatro.android.friends.items.FriendItem;
import com.dradatro.android.friends.items.FriendRequestItem;
import com.dradatro.android.friends.items.FriendsOverviewData;
import com.dradatro.android.friends.items.OverviewItem;
import com.dradatro.android.friends.model.data.Friend;
import com.dradatro.android.friends.model.events.FriendsLoadedEvent;
import com.dradatro.android.friends.model.events.FriendsSyncFailedEvent;
import com.dradatro.android.friends.model.service.SyncUserIntentService;
import com.dradatro.android.network.social.data.friendship.FriendshipStructure;
import com.dradatro.android.pushup.pro.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * Shows the friends or the friend requests of the overview, the filter's choice, with the user of
 * the configuration highlighted. A change of a friendship goes to the social service, and a sync
 * then brings it into the stored friends; while a view is attached, each sync that ends loads
 * them again.
 */
public class FriendsOverviewPresenter extends FriendsOverviewContract.FriendsOverviewPresenter {

    /**
     * Filter position for the friends list; every other position shows the requests.
     */
    private static final int FILTER_FRIENDS = 0;

    private final Context context;
    private final FriendsOverviewContract.FriendsRepository repository;
    private final FriendsConfiguration configuration;

    private int filter = FILTER_FRIENDS;
    /**
     * Empty until the first load, so a filter change before it shows the empty state.
     */
    private FriendsOverviewData data = new FriendsOverviewData(Collections.<Friend>emptyList(), Collections.<Friend>emptyList());

    public FriendsOverviewPresenter(Context context, FriendsOverviewContract.FriendsRepository repository, FriendsConfiguration configuration) {
        this.context = context;
        this.repository = repository;
        this.configuration = configuration;
    }

    @Override
    public void attachView(FriendsOverviewContract.View view) {
        super.attachView(view);
        // Registered only after the view is attached, so sync events find a view to update.
        EventBus.getDefault().register(this);
    }

    @Override
    public void detachView() {
        // Unregisters before detaching, so no event handler runs between the two steps.
        EventBus.getDefault().unregister(this);
        super.detachView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FriendsLoadedEvent event) {
        // Clears the indicator that onRefresh turned on, then reads the synced friends again.
        getView().setRefreshing(false);
        loadFriends();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FriendsSyncFailedEvent event) {
        getView().setRefreshing(false);
        getView().showErrorMessage(R.string.friends_error);
    }

    @Override
    public void loadFriends() {
        getView().showLoading();
        // Combines the two repository lists into one FriendsOverviewData. Reads run on an IO
        // thread and results come back on the main thread, where the view may be touched; on error
        // the cached data stays as it was.
        Observable.zip(repository.getFriends(), repository.getFriendRequests(), FriendsOverviewData::new)
                .subscribeOn(Schedulers.io())
                .observeOn(MainThreadScheduler.mainThread())
                .subscribe(this::onFriendshipLoaded, error -> {
                    getView().hideLoading();
                    getView().showErrorMessage(R.string.friends_error);
                });
    }

    @Override
    public List<OverviewItem> buildItems(FriendsOverviewData data) {
        List<OverviewItem> items = new ArrayList<>();
        for (Friend friend : filter == FILTER_FRIENDS ? data.friends : data.requests) {
            // Friends become FriendOverviewItem and requests become FriendRequestOverviewItem;
            // onRemoveFriend tells them apart by type.
            items.add(filter == FILTER_FRIENDS ? new FriendOverviewItem(friend) : new FriendRequestOverviewItem(friend));
        }
        return items;
    }

    @Override
    public void onRefresh() {
        getView().setRefreshing(true);
        context.startService(new Intent(context, SyncUserIntentService.class).putExtra("friendsConfig", configuration));
    }

    @Override
    public void onFilterChanged(int position) {
        // Rebuilds from the cached data without a new load.
        filter = position;
        showItems();
    }

    /**
     * Declines a request, removes a friend.
     */
    @Override
    public void onRemoveFriend(FriendItem itemAt) {
        Friend friend = ((FriendOverviewItem) itemAt).friend;
        // The type of the item, not the current filter, picks the call.
        if (itemAt instanceof FriendRequestItem) {
            send(repository.declineFriend(friend), R.string.friends_declined);
        } else {
            send(repository.removeFriend(friend), R.string.friends_removed);
        }
    }

    public void onAcceptFriend(FriendItem item) {
        send(repository.acceptFriend(((FriendOverviewItem) item).friend), R.string.friends_accepted);
    }

    @Override
    public void onFriendClicked(FriendItem recyclerItem) {
        getView().showFriend((OverviewItem) recyclerItem);
    }

    @Override
    public void onFriendLongClicked(FriendItem recyclerItem) {
        onFriendClicked(recyclerItem);
    }

    @Override
    public void onFriendshipLoaded(FriendsOverviewData friendship) {
        // Kept so that later filter changes rebuild from it.
        data = friendship;
        getView().hideLoading();
        getView().showFriendship(friendship);
        showItems();
    }

    private void showItems() {
        List<OverviewItem> items = buildItems(data);
        // The list is shown even when empty; the empty state is added on top.
        getView().showFriends(items);
        if (items.isEmpty()) {
            getView().showEmptyState();
        }
        // Each item whose user id equals userIdToHighlight is opened as if clicked. With the
        // requests filter chosen, a highlighted friend who is not a request is not opened.
        for (OverviewItem item : items) {
            if (((FriendOverviewItem) item).friend.friendsUser.id.equals(configuration.userIdToHighlight)) {
                getView().showFriend(item);
            }
        }
    }

    private void send(Observable<FriendshipStructure> change, final int message) {
        getView().showLoading();
        change.subscribeOn(Schedulers.io())
                .observeOn(MainThreadScheduler.mainThread())
                .subscribe(structure -> {
                    getView().hideLoading();
                    getView().showMessage(message);
                    // A success does not change the list itself: onRefresh starts a sync, and the
                    // list changes only when the loaded event reloads it.
                    onRefresh();
                }, error -> {
                    getView().hideLoading();
                    // On failure no sync starts and the list stays as it was.
                    getView().showErrorMessage(R.string.friends_error);
                });
    }
}
