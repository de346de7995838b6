package com.dradatro.android.content;

/**
 * The events the content layer reports through the {@link AnalyticsManager}.
 */
public enum AnalyticsEvent {
    FriendsLoaded
}
