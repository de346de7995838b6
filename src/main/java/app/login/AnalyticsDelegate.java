package app.login;

import android.content.Context;

/**
 * Does the analytics work that AnalyticsTracker forwards.
 */
public interface AnalyticsDelegate {
    String getSessionId(Context context);

    void trackEvent(long date, String status, long trackingEvent, long value);
}
