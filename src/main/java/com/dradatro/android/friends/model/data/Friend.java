package com.dradatro.android.friends.model.data;

/**
 * A friend: the other user's profile together with the friendship to them.
 */
public class Friend {

    public final FriendsUser friendsUser;
    public final Friendship friendship;

    public Friend(FriendsUser friendsUser, Friendship friendship) {
        this.friendsUser = friendsUser;
        this.friendship = friendship;
    }
}
