package com.dradatro.android.friends.model.events;

/**
 * Posted on the default event bus when a sync of the current user's friends failed.
 */
public class FriendsSyncFailedEvent {
}
