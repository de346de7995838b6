package com.dradatro.android.content;

/**
 * Opens the app's friend management. Runs on the current activity's main thread.
 */
public class FriendManagementRunnable implements Runnable {

    private final AnalyticsManager manager;

    public FriendManagementRunnable(AnalyticsManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.configuration.getCallbacks().showFriendManagement(manager.currentActivity);
    }
}
