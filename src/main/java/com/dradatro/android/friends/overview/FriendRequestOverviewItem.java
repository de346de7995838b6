package com.dradatro.android.friends.overview;

import com.dradatro.android.friends.items.FriendRequestItem;
import com.dradatro.android.friends.model.data.Friend;

/**
 * A friend request the user received, as a row of the friends overview.
 */
public class FriendRequestOverviewItem extends FriendOverviewItem implements FriendRequestItem {

    public FriendRequestOverviewItem(Friend friend) {
        super(friend);
    }
}
