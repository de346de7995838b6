/*
 * Runs one friendship sync for the current user on the IntentService worker thread, paging through
 * the remote friendship list and writing each page into the local provider. onHandleIntent reads
 * the configuration extra and the optional page size. syncFriendships then chooses between an
 * incremental fetch from the stored friendsUpdatedAt and a full sync, whose first successful page
 * clears both tables. storeFriendships splits each page into deletions and inserts and saves the
 * page's lastUpdatedAt. While the server reports more data, syncFriendships calls itself again;
 * the final page or any failure is reported through FriendsSyncStatus.onSyncFinished.
 */
package com.dradatro.android.friends.model.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.dradatro.android.friends.FriendsConfiguration;
import com.dradatro.android.common.viewmodel.User;
import com.dradatro.android.friends.model.FriendsPreferences;
import com.dradatro.android.friends.model.FriendsProvider;
import com.dradatro.android.friends.model.FriendsSyncStatus;
import com.dradatro.android.friends.model.FriendshipConverter;
import com.dradatro.android.friends.model.data.Friend;
import com.dradatro.android.friends.model.facade.UsersFacade;
import com.dradatro.android.network.social.ApiClient;
import com.dradatro.android.network.social.data.friendship.FriendshipFilter;
import com.dradatro.android.network.social.data.friendship.FriendshipPage;
import com.dradatro.android.network.social.data.friendship.FriendshipStructure;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class SyncUserIntentService extends IntentService {

    private FriendsConfiguration configuration;
    /**
     * Set only when syncPageSize is positive, and it carries that page size into every request of
     * this sync.
     */
    private FriendshipPage friendshipPage;

    public SyncUserIntentService() {
        super("SyncIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            Log.w(SyncUserIntentService.class.getSimpleName(), "intent null");
            return;
        }

        // The configuration must arrive as the friendsConfig parcelable extra; without it nothing
        // is synced and no status is reported.
        configuration = intent.getParcelableExtra("friendsConfig");

        if (configuration == null) {
            Log.w(SyncUserIntentService.class.getSimpleName(), "Not configuration provided");
            return;
        }

        if (configuration.syncPageSize > 0) {
            friendshipPage = new FriendshipPage();
            friendshipPage.setSize(configuration.syncPageSize);
        }

        syncFriendships();
    }

    private void syncFriendships() {
        try {
            long updatedSince = 0;
            boolean fullSync = false;

            Context applicationContext = getApplicationContext();
            if (FriendsPreferences.instance == null) {
                FriendsPreferences.instance = new FriendsPreferences(applicationContext);
            }

            // get last updatedSince timestamp
            if (FriendsPreferences.instance.preferences.getLong("friendsNextFullSync", 0) > System.currentTimeMillis()) {
                // Incremental path, taken while friendsNextFullSync lies in the future; it resumes
                // from the lastUpdatedAt saved after the previous page.
                updatedSince = FriendsPreferences.instance.preferences.getLong("friendsUpdatedAt", 0);
            } else {
                // full sync: once the first page arrives, schedule the next one in a week and clear the stored data
                fullSync = true;
            }

            // create filter
            FriendshipFilter filter = new FriendshipFilter();
            filter.setUpdatedSince(updatedSince);

            Call<FriendshipStructure> call = ApiClient.getInstance().getFriendshipsV1(
                    User.getInstance().id.get().toString(),
                    filter.toMap(),
                    friendshipPage.toMap(),
                    null
            );

            // Runs synchronously on the IntentService worker thread; I/O errors thrown here are
            // caught below and reported as a failed sync.
            Response<FriendshipStructure> response = call.execute();

            if (response.isSuccessful()) {
                FriendshipStructure friendshipStructure = response.body();
                if (fullSync) {
                    // 604800000 ms is 7 × 24 × 3600 × 1000, one week. Writing it before the
                    // recursive call means that call reads a future friendsNextFullSync and takes
                    // the incremental path instead of clearing the tables again.
                    FriendsPreferences.instance.preferences.edit().putLong("friendsNextFullSync",
                            System.currentTimeMillis() + 604800000L).apply();
                    FriendsProvider provider = FriendsProvider.getInstance(getApplicationContext());
                    // Both tables are cleared only after the first page has been received.
                    provider.contentResolver.delete(UsersFacade.CONTENT_URI_USERS, null, null);
                    provider.contentResolver.delete(UsersFacade.CONTENT_URI_FRIENDSHIPS, null, null);
                }
                // Storing also saves this page's lastUpdatedAt, which the next recursive call
                // reads back as its updatedSince.
                storeFriendships(friendshipStructure);

                filter.setUpdatedSince(friendshipStructure.getMeta().lastUpdatedAt);

                if (friendshipStructure.getMeta().moreDataAvailable) {
                    // Each further page is one more nested call, and that call rebuilds its filter
                    // from the updatedSince saved by storeFriendships.
                    syncFriendships();
                } else {
                    FriendsSyncStatus.onSyncFinished(getApplicationContext(), User.getInstance().id.get().toString(), true);
                }
            } else {
                Log.e(SyncUserIntentService.class.getSimpleName(), "ERROR receiving data");
                FriendsSyncStatus.onSyncFinished(getApplicationContext(), User.getInstance().id.get().toString(), false);
            }
        } catch (Exception e) {
            // Any exception, including one from the converter or the provider, ends the sync with
            // a failure status; nothing is retried here.
            Log.e(SyncUserIntentService.class.getSimpleName(), "ERROR receiving data", e);
            FriendsSyncStatus.onSyncFinished(getApplicationContext(), User.getInstance().id.get().toString(), false);
        }
    }

    /**
     * Converts the page relative to the current user, hands deletions and inserts to the provider
     * together as one StoreFriendsTask, then advances friendsUpdatedAt when the page carries a
     * timestamp.
     */
    private void storeFriendships(FriendshipStructure friendshipStructure) {
        List<Friend> remove = new ArrayList<>();
        List<Friend> insert = new ArrayList<>();
        List<Friend> friends = FriendshipConverter.toFriends(
                friendshipStructure,
                User.getInstance().id.get().toString()
        );
        for (Friend friend : friends) {
            // friendships with status 16 or 8 are removed instead of stored
            if (friend.friendship.status == 16 ||
                    friend.friendship.status == 8) {
                remove.add(friend);
            } else {
                insert.add(friend);
            }
        }

        FriendsProvider provider = FriendsProvider.getInstance(this);
        provider.execute(new FriendsProvider.StoreFriendsTask(provider, remove, insert));

        // A page without lastUpdatedAt leaves the stored timestamp unchanged, so the next
        // incremental sync starts from the older value.
        if (friendshipStructure.getMeta().lastUpdatedAt != null) {
            Context applicationContext = getApplicationContext();
            if (FriendsPreferences.instance == null) {
                FriendsPreferences.instance = new FriendsPreferences(applicationContext);
            }
            FriendsPreferences.instance.preferences.edit()
                    .putLong("friendsUpdatedAt", friendshipStructure.getMeta().lastUpdatedAt)
                    .apply();
        }
    }
}
