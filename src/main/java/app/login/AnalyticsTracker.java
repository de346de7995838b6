/*
 * A singleton that forwards analytics calls to a static delegate that can be replaced. While no
 * delegate is set, session lookups return null and events are dropped.
 */
package app.login;

import android.content.Context;

import org.jetbrains.annotations.NotNull;

public final class AnalyticsTracker implements AnalyticsDelegate {
    public static AnalyticsDelegate delegate;
    public static final AnalyticsTracker INSTANCE = new AnalyticsTracker();

    private AnalyticsTracker() {}

    @Override
    public final String getSessionId(@NotNull Context context) {
        // The static field is read once into a local, so the null check and the call use the same
        // object even if the field is reassigned in between.
        AnalyticsDelegate delegate = AnalyticsTracker.delegate;
        return delegate != null ? delegate.getSessionId(context) : null;
    }

    @Override
    public final void trackEvent(long date, @NotNull String status, long trackingEvent, long value) {
        AnalyticsDelegate delegate = AnalyticsTracker.delegate;
        if (delegate != null) {
            delegate.trackEvent(date, status, trackingEvent, value);
        }
    }
}
