package com.dradatro.android.friends.model;

import android.content.Context;
import android.util.Log;

import com.dradatro.android.friends.model.events.FriendsLoadedEvent;
import com.dradatro.android.friends.model.events.FriendsSyncFailedEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Tells the app how a friends sync ended: a successful one posts a {@link FriendsLoadedEvent}, a
 * failed one a {@link FriendsSyncFailedEvent}.
 */
public class FriendsSyncStatus {

    public static void onSyncFinished(Context context, String userId, boolean success) {
        Log.d(FriendsSyncStatus.class.getSimpleName(), "sync of user " + userId + " finished, success: " + success);
        if (success) {
            EventBus.getDefault().post(new FriendsLoadedEvent());
        } else {
            EventBus.getDefault().post(new FriendsSyncFailedEvent());
        }
    }
}
