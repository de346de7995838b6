package com.dradatro.android.content;

/**
 * Tells the app that the React screens' user is no longer signed in. Runs on the current activity's main thread.
 */
public class UserAuthErrorRunnable implements Runnable {

    private final AnalyticsManager manager;

    public UserAuthErrorRunnable(AnalyticsManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.configuration.getCallbacks().onUserAuthError(manager.currentActivity);
    }
}
