package com.elnetec.apm.uem.mobile.android;

import com.elnetec.apm.uem.mobile.android.intf.AppStateListener;

/**
 * Times the session's idleness: in the background the session watchdog ends the session after
 * its idle timeout; each change of state counts as activity.
 */
public class AppFgBgStateListener implements AppStateListener {

    public void onAppGoesFg() {
        SessionWatchdog.getInstance().updateSessionActivity();
    }

    public void onAppGoesBg() {
        SessionWatchdog.getInstance().updateSessionActivity();
        SessionWatchdog.getInstance().watch();
    }
}
