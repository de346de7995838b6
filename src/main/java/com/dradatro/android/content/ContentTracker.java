package com.dradatro.android.content;

import java.util.List;

/**
 * The content layer's event tracker: this host has no analytics service, so its events are
 * recorded with the {@link AnalyticsManager}'s calls.
 */
public class ContentTracker {

    private final List<String> trackedCalls;

    ContentTracker(List<String> trackedCalls) {
        this.trackedCalls = trackedCalls;
    }

    public void track(String category, String action, String label, Long value) {
        trackedCalls.add("track " + category + "/" + action + "/" + label + "/" + value);
    }
}
