package com.dradatro.android.content;

import android.os.Bundle;

import com.dradatro.android.common.util.log.Logger;

import java.util.List;
import java.util.Vector;

/**
 * The content layer's link to the app's analytics: this host has no analytics service, so the
 * events are recorded here and written to the log.
 */
public class AnalyticsManager {

    private static final String TAG = "AnalyticsManager";

    private static AnalyticsManager instance;

    public final NewRelicTracker newRelicTracker = new NewRelicTracker();

    private final List<String> trackedCalls = new Vector<>();

    public final ContentTracker tracker = new ContentTracker(trackedCalls);

    public static synchronized AnalyticsManager getInstance() {
        if (instance == null) {
            instance = new AnalyticsManager();
        }
        return instance;
    }

    public void trackEvent(String name, Bundle parameters) {
        record("event " + name + " " + parameters);
    }

    public List<String> getTrackedCalls() {
        return trackedCalls;
    }

    private void record(String call) {
        trackedCalls.add(call);
        Logger.info(TAG, call);
    }
}
