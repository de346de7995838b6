package com.elnetec.apm.uem.mobile.android;

import com.elnetec.apm.uem.mobile.android.data.Session;
import com.elnetec.apm.uem.mobile.android.util.Utility;

import java.util.TimerTask;

/**
 * Periodic idle check. Each run ends the session only once, then sets lastActivityTime to 0 until
 * new activity is recorded.
 */
class SessionWatchdogTask extends TimerTask {
    final SessionWatchdog watchdog;

    SessionWatchdogTask(final SessionWatchdog watchdog) {
        this.watchdog = watchdog;
    }

    @Override
    public void run() {
        // There has been activity the last time we were called
        if (watchdog.lastActivityTime.get() > 0) {
            if (Global.DEBUG)
                Utility.zlogD(SessionWatchdog.TAG,
                        "W04" + "App has been idle for " + (System.currentTimeMillis() - watchdog.lastActivityTime.get()) + "ms");
            // the last time we had activity is more than the session timeout in the past
            if (System.currentTimeMillis() - watchdog.lastActivityTime.get() > SessionWatchdog.sessionIdleTimeout) {
                if (Global.DEBUG)
                    Utility.zlogD(SessionWatchdog.TAG, "W05" + "Previous session timed out due to inactivity.");
                // Session duration is the difference between the last activity and the beginning of the session.
                long sessionDuration = watchdog.lastActivityTime.get() - Session.currentSession().getStartTime();
                Utility.zlogD(SessionWatchdog.TAG, "W06" + "Previous session duration: " + sessionDuration + "ms");
                watchdog.endSession(watchdog.sessionId, sessionDuration);
                Core.startNewSession(true);
                // Setting 0 stops later runs from ending the same session again.
                watchdog.lastActivityTime.set(0); // set no activity since last timeout.      
            }
        } // no activity since the last time we were called
        // We already know the session should be ended due to inactivity, this would only be false if we told the watchdog to rest.
        else if (watchdog.lastActivityTime.get() == 0 && watchdog.taskRunning.get()) {
            Session.startNewSession();
            Utility.zlogD(SessionWatchdog.TAG, "W07" + "No activity since last timeout.");
        } else {
            Utility.zlogD(SessionWatchdog.TAG, "W08" + "Nothing to do.");
        }
    }
}
