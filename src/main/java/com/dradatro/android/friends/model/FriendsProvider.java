/*
 * Gives one shared provider manager bound to the application context, and a task that changes the
 * stored friends. The task first deletes the friendships to remove, then for each friendship to
 * store deletes any rows of the same ids and inserts the user's profile and the friendship afresh,
 * so storing acts as a replace by id.
 */
package com.dradatro.android.friends.model;

import android.content.ContentValues;
import android.content.Context;

import com.dradatro.android.common.contentProvider.BaseContentProviderManager;
import com.dradatro.android.friends.model.data.Friend;
import com.dradatro.android.friends.model.facade.UsersFacade;

import java.util.List;

/**
 * Reads and writes the friends tables of the app's content provider.
 */
public class FriendsProvider extends BaseContentProviderManager {

    /**
     * Created lazily by getInstance and kept for the life of the process.
     */
    private static FriendsProvider instance;

    private FriendsProvider(Context context) {
        super(context);
    }

    /**
     * Synchronized so concurrent first calls create only one instance; it holds the application
     * context rather than the caller's.
     */
    public static synchronized FriendsProvider getInstance(Context context) {
        if (instance == null) {
            instance = new FriendsProvider(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Deletes the friendships to remove and stores the others with their users, in place of any
     * stored ones of the same id.
     */
    public static class StoreFriendsTask extends ContentProviderManagerOperation {

        /**
         * Friendships to delete.
         */
        private final List<Friend> remove;
        /**
         * Friendships to store, each with its user.
         */
        private final List<Friend> insert;

        public StoreFriendsTask(FriendsProvider provider, List<Friend> remove, List<Friend> insert) {
            super(provider);
            this.remove = remove;
            this.insert = insert;
        }

        @Override
        public void execute() {
            // Deletions run before any insert.
            for (Friend friend : remove) {
                delete(friend);
            }
            for (Friend friend : insert) {
                // Clears stored rows of the same ids first, so the inserts below replace them; a
                // friend listed twice ends up stored once, as its last entry.
                delete(friend);

                ContentValues user = new ContentValues();
                user.put("_id", friend.friendsUser.id);
                user.put("firstName", friend.friendsUser.firstName);
                user.put("lastName", friend.friendsUser.lastName);
                user.put("avatarUrl", friend.friendsUser.avatarUrl);
                user.put("countryCode", friend.friendsUser.countryCode);
                user.put("cityName", friend.friendsUser.cityName);
                user.put("profileUrl", friend.friendsUser.profileUrl);
                // The user row is written before the friendship that refers to it by friendId.
                manager.contentResolver.insert(UsersFacade.CONTENT_URI_USERS, user);

                ContentValues friendship = new ContentValues();
                friendship.put("_id", friend.friendship.id);
                friendship.put("status", friend.friendship.status);
                friendship.put("userId", friend.friendship.userId);
                friendship.put("friendId", friend.friendship.friendId);
                // ContentValues stores the boolean; the load operation reads it back as nonzero
                // for true.
                friendship.put("initiator", friend.friendship.initiator);
                friendship.put("updatedAt", friend.friendship.updatedAt);
                friendship.put("createdAt", friend.friendship.createdAt);
                manager.contentResolver.insert(UsersFacade.CONTENT_URI_FRIENDSHIPS, friendship);
            }
        }

        /**
         * Deletes the friendship by its id and the users row by the friend's id.
         */
        private void delete(Friend friend) {
            manager.contentResolver.delete(UsersFacade.CONTENT_URI_FRIENDSHIPS, "_id = ?", new String[]{friend.friendship.id});
            manager.contentResolver.delete(UsersFacade.CONTENT_URI_USERS, "_id = ?", new String[]{friend.friendsUser.id});
        }
    }
}
