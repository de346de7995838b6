/*
 * Adapts DialogInterface.OnDismissListener to DismissHandler: every dismiss calls onDismissed,
 * whichever dialog was dismissed.
 */
package app.login;

import android.content.DialogInterface;

/**
 * Forwards a dialog's dismiss event to a DismissHandler.
 */

public final class DismissCallbackAdapter implements DialogInterface.OnDismissListener {

    private final DismissHandler callback;

    @Override
    public final void onDismiss(final DialogInterface dialog) {
        this.callback.onDismissed();
    }

    public DismissCallbackAdapter(DismissHandler callback) {
        this.callback = callback;
    }
}
