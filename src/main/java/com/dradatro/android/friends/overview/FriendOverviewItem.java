package com.dradatro.android.friends.overview;

import com.dradatro.android.friends.items.FriendItem;
import com.dradatro.android.friends.items.OverviewItem;
import com.dradatro.android.friends.model.data.Friend;

/**
 * A friend as a row of the friends overview, shown by name.
 */
public class FriendOverviewItem implements OverviewItem, FriendItem {

    public final Friend friend;

    public FriendOverviewItem(Friend friend) {
        this.friend = friend;
    }

    @Override
    public String toString() {
        return friend.friendsUser.firstName + " " + friend.friendsUser.lastName;
    }
}
