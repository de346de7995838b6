/*
 * Bridges Android's application-wide activity lifecycle callbacks to a shared list of
 * LifecycleCallback entries. The list is fetched once from the provider and then changed here. On
 * each create, a dispatcher scoped to that activity is appended, and every entry is then notified.
 * The other events go to all entries in list order. Destroy walks the list backwards and drops the
 * dispatcher belonging to that activity.
 */
package app.login;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.Iterator;
import java.util.List;

public final class ActivityTracker implements Application.ActivityLifecycleCallbacks {
    private final List<LifecycleCallback> callbacks;
    private final ActivityTracker.ActivityCallbackSource provider;

    public ActivityTracker(ActivityTracker.ActivityCallbackSource provider) {
        this.provider = provider;
        // The returned list is kept and later added to and removed from, so it must support both
        // operations.
        this.callbacks = provider.getCallbacks();
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        List<LifecycleCallback> perActivityCallbacks = this.provider.createCallbacks(activity);
        // The dispatcher is added before the loop so that it receives onCreated for its own
        // activity.
        this.callbacks.add(new ActivityScopedDispatcher(activity, perActivityCallbacks));
        Iterator<LifecycleCallback> iterator = this.callbacks.iterator();

        while (iterator.hasNext()) {
            LifecycleCallback callback = iterator.next();
            callback.onCreated(activity);
        }

    }

    @Override
    public final void onActivityStarted(Activity activity) {
        Iterator<LifecycleCallback> iterator = this.callbacks.iterator();

        while (iterator.hasNext()) {
            LifecycleCallback callback = iterator.next();
            callback.onStarted(activity);
        }

    }

    @Override
    public final void onActivityResumed(Activity activity) {
        Iterator<LifecycleCallback> iterator = this.callbacks.iterator();

        while (iterator.hasNext()) {
            LifecycleCallback callback = iterator.next();
            callback.onResumed(activity);
        }

    }

    @Override
    public final void onActivityPaused(Activity activity) {
        Iterator<LifecycleCallback> iterator = this.callbacks.iterator();

        while (iterator.hasNext()) {
            LifecycleCallback callback = iterator.next();
            callback.onPaused(activity);
        }

    }

    @Override
    public final void onActivityStopped(Activity activity) {
        Iterator<LifecycleCallback> iterator = this.callbacks.iterator();

        while (iterator.hasNext()) {
            LifecycleCallback callback = iterator.next();
            callback.onStopped(activity);
        }

    }

    /**
     * Saved-state events are not passed on to any callback.
     */
    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
        // Walks from the end so that a removal does not shift entries still to be visited. For
        // example, with three entries and a removal at index 2, indexes 1 and 0 are still reached.
        for (int index = this.callbacks.size() - 1; index >= 0; index--) {
            LifecycleCallback callback = this.callbacks.get(index);
            callback.onDestroyed(activity);
            // Removal comes after the call so the dispatcher can first forward onDestroyed. Only
            // the dispatcher whose stored activity is this exact instance is dropped.
            if (callback instanceof ActivityScopedDispatcher && ((ActivityScopedDispatcher) callback).activity == activity) {
                this.callbacks.remove(index);
            }
        }

    }

    /**
     * getCallbacks is read once at construction; createCallbacks is called once per created
     * activity to build that activity's private callback list.
     */
    public interface ActivityCallbackSource {
        List<LifecycleCallback> getCallbacks();

        List<LifecycleCallback> createCallbacks(Activity activity);
    }
}
