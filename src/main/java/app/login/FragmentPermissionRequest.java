/*
 * Runs runtime permission requests through a fragment held by a weak reference. Prompts are issued
 * through the fragment itself, and rationale or denial notices reach it only when it implements
 * PermissionListener. The caller supplies the request code passed to the superclass.
 */
package app.login;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import java.lang.ref.WeakReference;

public final class FragmentPermissionRequest extends PermissionRequest {
    private WeakReference<Fragment> fragmentRef;

    public FragmentPermissionRequest(Fragment fragment, int requestCode) {
        super(requestCode);
        this.fragmentRef = new WeakReference<>(fragment);
    }

    @Override
    public final void requestPermissions(@NonNull String[] permissions) {
        // A request made through the fragment sends the result to the fragment's own permission
        // callback, under the fixed code 130.
        this.fragmentRef.get().requestPermissions(permissions, 130);
    }

    @Override
    public final boolean shouldShowRationale(String permission) {
        return this.fragmentRef.get().shouldShowRequestPermissionRationale(permission);
    }

    @Override
    public final void notifyRationale() {
        Fragment listener = this.fragmentRef.get();
        if (listener instanceof PermissionListener) {
            ((PermissionListener) listener).onRationaleRequired(this.requestCode);
        }
    }

    @Override
    public final void notifyDenied() {
        Fragment listener = this.fragmentRef.get();
        if (listener instanceof PermissionListener) {
            ((PermissionListener) listener).onPermissionDenied();
        }
    }

    @Override
    final boolean isAttached() {
        Fragment f = this.fragmentRef.get();
        // True only when the fragment can still be reached and is attached to a host activity.
        return (f == null || f.getActivity() == null) ? false : true;
    }

    @Override
    public final Context getContext() {
        // The host activity serves as the context.
        return this.fragmentRef.get().getActivity();
    }
}
