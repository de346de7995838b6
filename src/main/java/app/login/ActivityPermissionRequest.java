/*
 * Runs runtime permission requests through an activity held by a weak reference, so this object
 * does not keep the activity alive. Each method reads the reference again when called, and
 * isAttached reports whether the activity can still be reached. Rationale and denial notices go to
 * the activity only when it implements PermissionListener.
 */
package app.login;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

public final class ActivityPermissionRequest extends PermissionRequest {
    private WeakReference<Activity> activityRef;

    public ActivityPermissionRequest(Activity activity) {
        // The superclass receives the code 6.
        super(6);
        this.activityRef = new WeakReference<>(activity);
    }

    @Override
    public final void requestPermissions(@NonNull String[] permissions) {
        // The activity's permission callback gets the results under the fixed code 130.
        ActivityCompat.requestPermissions(this.activityRef.get(), permissions, 130);
    }

    @Override
    public final boolean shouldShowRationale(String permission) {
        return ActivityCompat.shouldShowRequestPermissionRationale(this.activityRef.get(), permission);
    }

    @Override
    final boolean isAttached() {
        return this.activityRef.get() != null;
    }

    @Override
    public final Context getContext() {
        return this.activityRef.get();
    }

    @Override
    public final void notifyRationale() {
        Activity listener = this.activityRef.get();
        // instanceof is false for a cleared reference, so a gone activity is skipped silently, as
        // is one that is not a listener.
        if (listener instanceof PermissionListener) {
            ((PermissionListener) listener).onRationaleRequired(this.requestCode);
        }
    }

    @Override
    public final void notifyDenied() {
        Activity listener = this.activityRef.get();
        if (listener instanceof PermissionListener) {
            ((PermissionListener) listener).onPermissionDenied();
        }
    }
}
