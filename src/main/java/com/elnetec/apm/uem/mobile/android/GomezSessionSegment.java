package com.elnetec.apm.uem.mobile.android;

import com.elnetec.apm.uem.mobile.android.data.LcDataConstants;

/**
 * Session records of the lifecycle layer.
 */
class GomezSessionSegment {

    /**
     * A named event "Session_End" at the session's running time.
     */
    static CustomSegment createEndSessionEvent(long runningTime) {
        return CustomSegment.createNamedEvent(LcDataConstants.LC_SESSION_PREFIX + "End", runningTime, 0);
    }
}
