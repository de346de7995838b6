package com.dradatro.android.content;

import android.os.Bundle;

/**
 * The events the content layer reports through the {@link AnalyticsManager}.
 */
public enum AnalyticsEvent {
    FriendsLoaded,
    FacebookAccessTokenChanged,
    NotificationInboxMessagesChanged;

    /**
     * The parameters of FacebookAccessTokenChanged: the new token.
     */
    public static Bundle createBundle(String token) {
        Bundle bundle = new Bundle();
        bundle.putString("token", token);
        return bundle;
    }
}
