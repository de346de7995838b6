package com.elnetec.apm.uem.mobile.android;

import com.elnetec.apm.uem.mobile.android.data.Session;
import com.elnetec.apm.uem.mobile.android.util.Utility;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Process-wide timer that ends the current session after sessionIdleTimeout of inactivity,
 * checking every watchdogInterval.
 */
public class SessionWatchdog extends Timer {

    static final String TAG = Global.LOG_PREFIX + "SessWatchdog";
    private static SessionWatchdog theInstance = new SessionWatchdog();

    private static long watchdogInterval = 30 * 1000;   // 30 seconds
    static long sessionIdleTimeout = 300 * 1000;        // 5 minutes
    private static final long ONE_MINUTE = 60 * 1000;   // 1 minute

    // Completed Sessions: keep track to avoid processing the same session twice
    static SessionWatchdogCompletedSessions completedSessions = new SessionWatchdogCompletedSessions();
    /**
     * The completed-session set is capped in SessionWatchdogCompletedSessions.add.
     */
    private static final int COMPLETED_SESSION_HASH_MAX = 5;

    long sessionId = 1;
    /**
     * Starts at the current time so that a new watchdog does not expire immediately. 0 means the
     * idle timeout has already been handled.
     */
    AtomicLong lastActivityTime = new AtomicLong(System.currentTimeMillis());
    AtomicBoolean taskRunning = new AtomicBoolean(false);

    // Private constructor is for singleton access
    private SessionWatchdog() {
    }

    // Start the watchdog task
    protected void watch() {
        // Guards against scheduling a second periodic task on the same timer.
        if (!taskRunning.get()) {
            if (Global.DEBUG) {
                Utility.zlogD(TAG, "W01" + "Starting session watchdog with an interval of " + watchdogInterval);
                Utility.zlogD(TAG, "W02" + "Session timeout set to " + sessionIdleTimeout);
            }

            // TODO: SessionWatchdog is a singleton, we may want to consider making SessionWatchdogTask singleton too.
            TimerTask task = new SessionWatchdogTask(this);
            // The first check runs immediately, then repeats every 30 s by default.
            theInstance.schedule(task, 0, watchdogInterval);
            taskRunning.set(true);
        } else {
            if (Global.DEBUG) {
                Utility.zlogD(TAG, "W03" + "Session watchdog is already running.");
            }
        }
    }

    // Cancel the watchdog timer and drop the singleton instance.
    protected void rest() {
        Utility.zlogD(TAG, "W08" + "Telling session watchdog to rest.");
        // A cancelled Timer cannot be scheduled again, which is why the instance is dropped here.
        theInstance.cancel();
        theInstance.purge();
        theInstance = null; // recreated by the next getInstance call
        taskRunning.set(false);
    }

    // Returning the singleton instance.
    protected static SessionWatchdog getInstance() {
        if (theInstance == null)
            theInstance = new SessionWatchdog();
        return theInstance;
    }

    // Update the last activity time to the time of now.
    protected void updateSessionActivity() {
        lastActivityTime.set(System.currentTimeMillis());

    }

    // End the current session
    protected void endThisSession() {
        endSession(sessionId, Session.currentSession().getRunningTime());
    }

    // Dispose of the session we are passed.
    protected void endSession(Long sessionId, long runningTime) {
        // Marks the id as completed before saving, so a repeated call for the same id saves no
        // second end-session event.
        if (!isCompletedSession(sessionId)) {
            addCompletedSession(sessionId); // add to the completed session
            Core.saveSegment(GomezSessionSegment.createEndSessionEvent(runningTime)); // make an end session segment
            ElnetecUEM.flushEvents();
        }
    }

    // For checking if a session id is in the completed session list.
    protected boolean isCompletedSession(Long sessionId) {
        return completedSessions.contains(sessionId);
    }

    // For adding a session id to the completed session list.
    protected void addCompletedSession(Long sessionId) {
        completedSessions.add(sessionId);
    }

    // Update the session id for the next session.
    protected void setSessionId(long sessionId) {
        // Writes to the current singleton, not to this instance. It throws if called after rest
        // and before getInstance.
        theInstance.sessionId = sessionId;
    }
}
