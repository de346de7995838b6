/*
 * Holds completed session ids and removes the smallest id before adding whenever more than five
 * are held, so at most six remain after an add.
 */
package com.elnetec.apm.uem.mobile.android;

import java.util.Collections;
import java.util.HashSet;

class SessionWatchdogCompletedSessions extends HashSet<Long> {
    private static final long serialVersionUID = 1L;

    @Override
    public boolean add(Long sessionId) {
        // Drop the oldest session id once more than 5 are kept
        if (SessionWatchdog.completedSessions.size() > 5) {
            SessionWatchdog.completedSessions.remove(Collections.min(SessionWatchdog.completedSessions));
        }
        return super.add(sessionId);
    }
}
