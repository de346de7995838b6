package com.dradatro.android.content;

import android.app.Activity;
import android.os.Bundle;

import com.dradatro.android.common.util.logging.Logger;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.util.List;
import java.util.Vector;

/**
 * The content layer's link to the app: its analytics, which this host has no service for, so the
 * events are recorded here and written to the log; the app's callbacks, run on its current
 * activity; and the events sent to the React screens of the React context attached.
 */
public class AnalyticsManager {

    private static final String TAG = "AnalyticsManager";

    private static AnalyticsManager instance;

    public final NewRelicTracker newRelicTracker = new NewRelicTracker();

    private final List<String> trackedCalls = new Vector<>();

    public final ContentTracker tracker = new ContentTracker(trackedCalls);

    public ContentConfiguration configuration;

    public Activity currentActivity;

    private ReactContext reactContext;
    private boolean appReady;

    public static synchronized AnalyticsManager getInstance() {
        if (instance == null) {
            instance = new AnalyticsManager();
        }
        return instance;
    }

    public void trackEvent(String name, Bundle parameters) {
        record("event " + name + " " + parameters);
    }

    /**
     * Sends an event, a bridge map or array or a bundle, to the React screens.
     */
    public void sendEvent(String name, Object data) {
        record("send " + name + " " + data);
        if (reactContext != null) {
            reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit(name, data instanceof Bundle ? Arguments.fromBundle((Bundle) data) : data);
        }
    }

    public void setReactContext(ReactContext reactContext) {
        this.reactContext = reactContext;
    }

    public void showProfile(boolean changeAvatar) {
        if (configuration != null && currentActivity != null) {
            configuration.getCallbacks().showProfile(currentActivity, changeAvatar);
        }
    }

    public void setAppReady(boolean appReady) {
        this.appReady = appReady;
    }

    public List<String> getTrackedCalls() {
        return trackedCalls;
    }

    private void record(String call) {
        trackedCalls.add(call);
        Logger.info(TAG, call);
    }
}
