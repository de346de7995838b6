package com.elnetec.apm.uem.mobile.android;

import com.elnetec.apm.uem.mobile.android.data.Session;
import com.elnetec.apm.uem.mobile.android.util.Utility;

/**
 * One event record rendered as "{o:a|...}"; the type is one of the REPORT_ constants below.
 */
public class CustomSegment extends Segment {

    // Segments of events (type)
    public static final int REPORT_NAMED_EVENT = 4;
    public static final int REPORT_ACTION = 5;
    public static final int REPORT_CUSTOM_EVENT = 6;

    // Action type
    private String mName = "";
    private int mType;

    // Timing info
    private long mEventStartTime = -1;
    private long mEventEndTime = -1;
    private long mCurrentTagId = 0;
    private long mParentTagId = 0;
    private boolean mFinalized = false;
    private int mLcSeqNum = -1;
    private String mExtraData = null;

    public static CustomSegment createNamedEvent(String eventName, long eventTimeStamp, long parentId) {
        return new CustomSegment(eventName, REPORT_NAMED_EVENT, eventTimeStamp, parentId);
    }

    public static CustomSegment createCustomValue(String name, long timeStamp, long value, long parentId) {
        CustomSegment retVal = new CustomSegment(name, REPORT_CUSTOM_EVENT, timeStamp, parentId);
        // A custom value is carried in the start-time field, so the "b" field holds the value
        // while "c" keeps the timestamp.
        retVal.mEventStartTime = value;
        return retVal;
    }

    public static CustomSegment createActionEvent(String name, long leaveTimeStamp, long curTagId,
            long parentId) {
        CustomSegment retVal = new CustomSegment(name, REPORT_ACTION, leaveTimeStamp, parentId);
        retVal.mCurrentTagId = curTagId;
        // The only unfinished kind; its end time is set by updateEndTime exactly once.
        retVal.mFinalized = false;
        return retVal;
    }

    /**
     * Create a finalized segment.
     * 
     * @param name
     *            - The name of the segment, filtered before use
     * @param type
     *            - The segment type
     * @param timeStamp
     *            - Used as both start and end time
     * @param parentId
     *            - The tag id of the parent
     */
    private CustomSegment(String name, int type, long timeStamp, long parentId) {
        mName = filter(name);
        mType = type;
        mEventStartTime = timeStamp;
        mEventEndTime = timeStamp; // it may not be finished yet, but this is
                                   // the best we can do
        mParentTagId = parentId;
        mCurrentTagId = 0; // not an action
        mFinalized = true;
    }

    /**
     * Create a segment of the lifecycle layer, timed in its session and numbered in its event
     * sequence. An action gets the next tag id and stays open until it is left.
     * 
     * @param name
     *            - The name of the segment, filtered before use
     * @param type
     *            - The segment type
     * @param parentTagId
     *            - The tag id of the parent
     */
    public CustomSegment(String name, int type, long parentTagId) {
        this(name, type, Session.currentSession().getRunningTime(), parentTagId);
        mLcSeqNum = Utility.getEventSeqNum();
        if (type == REPORT_ACTION) {
            mCurrentTagId = Core.getNextTagId();
            mFinalized = false;
        }
    }

    /**
     * Has effect only once and only on a segment not yet finalized; later calls keep the first end
     * time.
     */
    public void updateEndTime(long leaveTime) {
        if (!mFinalized) {
            mEventEndTime = leaveTime;
            mFinalized = true;
        }
    }

    public boolean isFinalized() {
        return mFinalized;
    }

    public long getTagId() {
        return mCurrentTagId;
    }

    public String getName() {
        return mName;
    }

    public int getType() {
        return mType;
    }

    public long getParentTagId() {
        return mParentTagId;
    }

    public long getStartTime() {
        return mEventStartTime;
    }

    public int getLcSeqNum() {
        return mLcSeqNum;
    }

    public String getExtraData() {
        return mExtraData;
    }

    public void setExtraData(String extraData) {
        mExtraData = extraData;
    }

    @Override
    public String toString() {
        return "{o:a"
                + "|a:" + mName
                + "|b:" + mEventStartTime
                + "|c:" + mEventEndTime
                + "|t:__tsNow__"
                + "|e:" + mType
                + "|y:" + mCurrentTagId
                + "|z:" + mParentTagId + "}";
    }
}
