/*
 * Forwards lifecycle events to a fixed list of callbacks, but only for the single activity it was
 * built with. Events for any other activity are dropped. Each handler walks the list in order and
 * compares the passed activity with the stored one by reference. ActivityTracker creates one of
 * these per created activity, sends it every event and removes it on destroy by matching its
 * activity field.
 */
package app.login;

import android.app.Activity;

import java.util.Iterator;
import java.util.List;

public final class ActivityScopedDispatcher implements LifecycleCallback {
    private final List<LifecycleCallback> callbacks;
    /**
     * Package-private so that ActivityTracker can read it when it decides which dispatcher to
     * remove on destroy.
     */
    final Activity activity;

    public ActivityScopedDispatcher(Activity activity, List<LifecycleCallback> callbacks) {
        this.activity = activity;
        this.callbacks = callbacks;
    }

    @Override
    public final void onCreated(Activity activity) {
        Iterator<LifecycleCallback> iterator = this.callbacks.iterator();

        while (iterator.hasNext()) {
            LifecycleCallback callback = iterator.next();
            // The check uses reference identity, not equals, and runs once per callback; for a
            // different activity the loop still walks the list but calls nothing.
            if (this.activity == activity) {
                callback.onCreated(activity);
            }
        }

    }

    @Override
    public final void onResumed(Activity activity) {
        Iterator<LifecycleCallback> iterator = this.callbacks.iterator();

        while (iterator.hasNext()) {
            LifecycleCallback callback = iterator.next();
            if (this.activity == activity) {
                callback.onResumed(activity);
            }
        }

    }

    @Override
    public final void onPaused(Activity activity) {
        Iterator<LifecycleCallback> iterator = this.callbacks.iterator();

        while (iterator.hasNext()) {
            LifecycleCallback callback = iterator.next();
            if (this.activity == activity) {
                callback.onPaused(activity);
            }
        }

    }

    @Override
    public final void onStopped(Activity activity) {
        Iterator<LifecycleCallback> iterator = this.callbacks.iterator();

        while (iterator.hasNext()) {
            LifecycleCallback callback = iterator.next();
            if (this.activity == activity) {
                callback.onStopped(activity);
            }
        }

    }

    @Override
    public final void onStarted(Activity activity) {
        Iterator<LifecycleCallback> iterator = this.callbacks.iterator();

        while (iterator.hasNext()) {
            LifecycleCallback callback = iterator.next();
            if (this.activity == activity) {
                callback.onStarted(activity);
            }
        }

    }

    @Override
    public final void onDestroyed(Activity activity) {
        Iterator<LifecycleCallback> iterator = this.callbacks.iterator();

        while (iterator.hasNext()) {
            LifecycleCallback callback = iterator.next();
            // ActivityTracker notifies this dispatcher before it removes it, so these callbacks
            // still get onDestroyed for their own activity.
            if (this.activity == activity) {
                callback.onDestroyed(activity);
            }
        }

    }
}
