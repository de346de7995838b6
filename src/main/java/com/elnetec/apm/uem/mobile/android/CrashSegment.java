package com.elnetec.apm.uem.mobile.android;

import com.elnetec.apm.uem.mobile.android.data.LcDataConstants;

/**
 * A crash record: "Crash " and the exception class as its name, the reason and stack trace, when
 * the crash first happened and in which session.
 */
public class CrashSegment extends CustomSegment {

    private final String data;
    private String crashEventTime = "";
    private String crashSessionID = "";

    public CrashSegment(String exClass, String data, long tagId) {
        super(LcDataConstants.LC_CRASH_PREFIX + exClass, LcDataConstants.LC_CRASH_EVENT, tagId);
        this.data = data;
    }

    public void setCrashEventTime(String crashEventTime) {
        this.crashEventTime = crashEventTime;
    }

    public void setCrashSessionID(String crashSessionID) {
        this.crashSessionID = crashSessionID;
    }

    @Override
    public String toString() {
        String segment = super.toString();
        return segment.substring(0, segment.length() - 1) + "|f:" + filter(data) + "|g:" + filter(crashEventTime)
                + "|h:" + filter(crashSessionID) + "}";
    }
}
