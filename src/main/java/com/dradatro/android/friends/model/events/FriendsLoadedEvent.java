package com.dradatro.android.friends.model.events;

/**
 * Posted on the default event bus when a sync has stored the current user's friends.
 */
public class FriendsLoadedEvent {
}
