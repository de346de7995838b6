package app.login;

import android.content.Context;

/**
 * A request for runtime permissions made through an activity or a fragment, under a request code.
 */
public abstract class PermissionRequest {
    public final int requestCode;

    public PermissionRequest(int requestCode) {
        this.requestCode = requestCode;
    }

    public abstract void requestPermissions(String[] permissions);

    public abstract boolean shouldShowRationale(String permission);

    abstract boolean isAttached();

    public abstract Context getContext();

    public abstract void notifyRationale();

    public abstract void notifyDenied();
}
