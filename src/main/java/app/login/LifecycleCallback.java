/*
 * Callbacks named for the six activity lifecycle stages, each receiving the activity concerned.
 */
package app.login;

import android.app.Activity;

/**
 * Told of an activity's lifecycle events.
 */
public interface LifecycleCallback {
    void onCreated(Activity activity);

    void onStarted(Activity activity);

    void onResumed(Activity activity);

    void onPaused(Activity activity);

    void onStopped(Activity activity);

    void onDestroyed(Activity activity);
}
