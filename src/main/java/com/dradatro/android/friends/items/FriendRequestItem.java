package com.dradatro.android.friends.items;

/**
 * A friend item that is an open friendship request.
 */
public interface FriendRequestItem extends FriendItem {
}
