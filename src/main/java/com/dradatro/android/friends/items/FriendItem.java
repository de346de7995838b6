package com.dradatro.android.friends.items;

/**
 * A friend as an item of the friends screens' lists.
 */
public interface FriendItem {
}
