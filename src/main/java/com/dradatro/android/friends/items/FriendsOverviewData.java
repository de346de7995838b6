package com.dradatro.android.friends.items;

import com.dradatro.android.friends.model.data.Friend;

import java.util.List;

/**
 * The friendships that the friends overview shows: the user's friends and the friend requests
 * the user received.
 */
public class FriendsOverviewData {

    public final List<Friend> friends;
    public final List<Friend> requests;

    public FriendsOverviewData(List<Friend> friends, List<Friend> requests) {
        this.friends = friends;
        this.requests = requests;
    }
}
