package com.dradatro.android.content;

import java.util.HashMap;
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

    public void execute(ScreenViewCommand command) {
        trackedCalls.add("screen " + command.screenName);
    }

    public void trackEvent(String category, String action, String label, Long value) {
        track(category, action, label, value);
    }

    public void trackUsageInteraction(String name, String type, HashMap<String, String> value) {
        trackedCalls.add("interaction " + name + "/" + type + "/" + value);
    }

    public void track(String category, String action, String label, Long value) {
        trackedCalls.add("track " + category + "/" + action + "/" + label + "/" + value);
    }
}
