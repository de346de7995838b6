/*
 * Reads a user's friendships joined with the other users' profiles from the content provider,
 * newest update first, and turns each row into a Friend. The result is set only after the whole
 * cursor has been read.
 */
package com.dradatro.android.friends.model;

import android.database.Cursor;

import com.dradatro.android.common.contentProvider.BaseContentProviderManager;
import com.dradatro.android.friends.model.data.Friend;
import com.dradatro.android.friends.model.data.FriendsUser;
import com.dradatro.android.friends.model.data.Friendship;
import com.dradatro.android.friends.model.facade.UsersFacade;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the stored friends of one user, those of one friendship status or, for status 0, all.
 * The result is a List of {@link Friend}.
 */
public class FriendsLoadOperation extends BaseContentProviderManager.ContentProviderManagerOperation {

    /**
     * Column order is relied on: execute reads every column by its index in this array.
     */
    private static final String[] PROJECTION = {
            "friendships._id", "friendships.status", "friendships.userId", "friendships.friendId",
            "friendships.initiator", "friendships.updatedAt", "friendships.createdAt",
            "users.firstName", "users.lastName", "users.avatarUrl", "users.countryCode", "users.cityName",
            "users.profileUrl"
    };

    private final String userId;
    private final int status;

    public FriendsLoadOperation(FriendsProvider provider, String userId, int status) {
        super(provider);
        this.userId = userId;
        this.status = status;
    }

    @Override
    public void execute() {
        // Status 0 adds no status filter; for example status 2 gives "friendships.userId = ? AND
        // friendships.status = ?" with arguments userId and "2".
        String selection = "friendships.userId = ?";
        String[] selectionArgs = {userId};
        if (status != 0) {
            selection += " AND friendships.status = ?";
            selectionArgs = new String[]{userId, String.valueOf(status)};
        }
        List<Friend> friends = new ArrayList<>();
        Cursor cursor = manager.contentResolver.query(UsersFacade.CONTENT_URI_FRIENDS, PROJECTION, selection, selectionArgs, "friendships.updatedAt DESC");
        try {
            while (cursor.moveToNext()) {
                // The initiator column is stored as an integer; any nonzero value reads as true.
                Friendship friendship = new Friendship(cursor.getString(0), cursor.getInt(1), cursor.getString(2), cursor.getString(3), cursor.getInt(4) != 0);
                friendship.updatedAt = cursor.getLong(5);
                friendship.createdAt = cursor.getLong(6);
                // The user's id is column 3, the friendship's friendId, since the joined users row
                // is the other side of the friendship.
                FriendsUser user = new FriendsUser(cursor.getString(3), cursor.getString(7), cursor.getString(8), cursor.getString(9), cursor.getString(10), cursor.getString(11), cursor.getString(12));
                friends.add(new Friend(user, friendship));
            }
        } finally {
            // Closed in finally so the cursor is released even when reading a row throws.
            cursor.close();
        }
        // Set only after every row is read, so a failing read leaves no partial result.
        result = friends;
    }
}
