/*
 * Logs each custom event at debug level under its tag, then hands it to New Relic with the fixed
 * first argument "event" together with the event name and attributes.
 */
package com.dradatro.android.content;

import com.dradatro.android.common.util.logging.Logger;
import com.newrelic.agent.android.NewRelic;

import java.util.HashMap;

/**
 * Sends the content layer's custom events to New Relic.
 */
public class NewRelicTracker {

    public final String tag = "NewRelicTracker";

    public void trackEvent(String eventName, HashMap<String, Object> attributes) {
        Logger.forTag(tag).debug("trackEvent " + eventName);
        NewRelic.recordCustomEvent("event", eventName, attributes);
    }
}
