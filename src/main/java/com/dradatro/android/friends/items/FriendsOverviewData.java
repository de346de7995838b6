package com.dradatro.android.friends.items;

/**
 * The friendships that the friends overview shows.
 */
public interface FriendsOverviewData {
}
