/*
 * Event listener for data changes on the main screen: only when the user is logged in does it
 * start the activity's session sync, passing a MainActivity$8 callback.
 */
package app.login;

import com.dradatro.android.pushup.activities.MainActivity;
import com.dradatro.android.pushup.activities.MainActivity$8;

public final class MainActivityListener implements EventListener {
    private final MainActivity activity;

    @Override
    public final void onDataChanged(Object data) {
        MainActivity activity = this.activity;

        if (User.getInstance().isLoggedIn()) {
            activity.sessionSync.sync(activity.getApplicationContext(), new MainActivity$8(activity));
        }
    }

    public MainActivityListener(MainActivity activity) {
        this.activity = activity;
    }
}
