/*
 * Models an activity lifecycle action and turns it into a pipe-separated event record. enterAction
 * builds the action under an optional parent and registers it with ActionThreadLocal and Core.
 * Child segments whose names match lifecycle states are attached while the action is open. On
 * leaveAction, processFormEvents copies their start times and sequence numbers onto this action's
 * fields and fills any gaps. createEventData then serializes those fields, choosing which ones to
 * emit from getLcEventType.
 */
package com.elnetec.apm.uem.mobile.android;

import android.util.Log;

import com.elnetec.apm.uem.mobile.android.data.LcDataConstants.LcState;
import com.elnetec.apm.uem.mobile.android.util.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

public class LcAction extends UemAction {
    private static final String LOGTAG = Global.LOG_PREFIX + LcAction.class.getSimpleName();

    protected String activityName = "unknown";
    protected String applicationName = "unknown";

    /**
     * The value -1 means "not yet known"; processFormEvents treats any value of -1 or lower as
     * missing and replaces it.
     */
    private long onCreateTime = -1;
    private long onStartTime = -1;
    private long onResumeTime = -1;

    /**
     * These start at -1, but the fill-in step in processFormEvents treats any value of 1 or lower
     * as missing, so a child sequence number of 0 or 1 is also replaced.
     */
    private int onCreateSequenceNumber = -1;
    private int onStartSequenceNumber = -1;
    private int onResumeSequenceNumber = -1;
    private int onPostResumeSequenceNumber = -1;

    protected LcAction(String name, long parentTagId) {
        super(name, parentTagId);

    }

    public static LcAction enterAction(String name) {
        return LcAction.enterAction(name, null);
    }

    /**
     * A null parent leaves parentTagId at 0 and registers no child link. The parent's tag id is
     * read before construction because the constructor needs it.
     */
    public static LcAction enterAction(String name, UemAction parentAction) {

        long parentTagId = 0l;

        // Figure out what parent we live under
        if (parentAction != null) {
            parentTagId = parentAction.getTagId();
        }

        // Create the Action instance
        LcAction formAction = new LcAction(name, parentTagId);

        // Register this action as a child of the parent
        if (parentAction != null) {
            parentAction.addChildEvent(formAction);
        }

        // The action is registered with the current thread and with Core before it is returned, so
        // the caller receives an action that is already tracked.
        ActionThreadLocal.addAction(formAction);
        Core.addEvent(name, 1, null, parentTagId, formAction);

        return formAction;
    }

    /**
     * Wraps the name in a CustomSegment tagged with this action's id and attaches it as a child.
     * The return value is 2 on every call.
     */
    public int addChildEvent(String eventName) {
        CustomSegment tmpEvent = new CustomSegment(eventName, 120, this.getTagId());

        addChildEvent(tmpEvent);
        return 2;
    }

    @Override
    protected StringBuffer createEventData() {
        final StringBuffer data = new StringBuffer("{");
        data.append("o:a");

        // data version - indicates version of actions being used
        data.append("|vv:1");

        // Action name
        data.append("|a:" + getName());

        // The type decides which timing fields are written, and any other type writes none. Type 5
        // writes b:0 with the application name and this event's own sequence number. Type 6 writes
        // the activity name, the create and start times, and the create, start and post-resume
        // sequence numbers. Type 26 leaves out the create fields.
        switch (getLcEventType()) {
            case 5: {
                data.append("|b:0");
                data.append("|q3:" + this.getApplicationName());

                data.append("|s1:" + this.getLcSeqNum());
                break;
            }

            case 6: {
                data.append("|b:" + this.getStartTime());
                data.append("|q3:" + this.getActivityName());

                data.append("|t1:" + this.getOnCreateTime());
                data.append("|t2:" + this.getOnStartTime());

                data.append("|s1:" + this.getOnCreateSequenceNumber());
                data.append("|s2:" + this.getOnStartSequenceNumber());
                data.append("|s3:" + this.getOnPostResumeSequenceNumber());
                break;
            }
            case 26: {
                data.append("|b:" + this.getStartTime());
                data.append("|q3:" + this.getActivityName());

                data.append("|t1:" + this.getOnStartTime());

                data.append("|s1:" + this.getOnStartSequenceNumber());
                data.append("|s2:" + this.getOnPostResumeSequenceNumber());
                break;
            }
        }

        // session time
        data.append("|c:" + session.getRunningTime());

        // event type
        data.append("|e:" + this.getType());

        // subtype = r
        data.append("|r:" + this.getLcEventType());

        // In premium mode the record carries tag, parent tag and thread ids for nesting. Otherwise
        // it carries the event sequence number and the wall-clock time.
        if (Core.isPremium()) {
            // Tag Key
            data.append("|y:" + this.getTagId());

            // Parent Tag Key
            data.append("|z:" + this.getParentTagId());

            // Thread Id
            data.append("|o:" + Thread.currentThread().getId());
        } else {
            data.append("|d:" + eventSeqNum);
            data.append("|t:" + System.currentTimeMillis());
        }

        // close it out
        data.append("}");

        return data;
    }

    @Override
    public String toString() {
        // Each call rebuilds the string, so it reflects the current field values, including the
        // session running time.
        StringBuffer sB = this.createEventData();
        return sB.toString();
    }

    @Override
    protected Vector<CustomSegment> getChildEventVector() {
        return super.getChildEventVector();
    }

    /**
     * processFormEvents must run before the base class leaves the action, so the lifecycle fields
     * are filled in before the action completes.
     */
    @Override
    public int leaveAction() {
        // Copy the timing data from the child events onto this action
        processFormEvents();
        return super.leaveAction();
    }

    /**
     * This method is used to extract event data from the leaf child events to the parent event
     */
    protected void processFormEvents() {
        // Collect the lifecycle child events of this form
        final Vector<CustomSegment> childEventVector = new Vector<CustomSegment>(getChildEventVector());
        final ArrayList<LcState> allowedChildren = new ArrayList<LcState>();
        // Keyed by state, so if two children share a state, the later one in the vector replaces
        // the earlier one.
        final HashMap<LcState, CustomSegment> foundFormEvents = new HashMap<LcState, CustomSegment>();

        allowedChildren.add(LcState.onActivityCreate);
        allowedChildren.add(LcState.onActivityStart);
        allowedChildren.add(LcState.onActivityResume);
        allowedChildren.add(LcState.onActivityPostResume);

        Log.d(LOGTAG, "Children of action " + this.getName());
        for (CustomSegment childEvent : childEventVector) {
            LcState tmpState = null;
            Log.d(LOGTAG, "\t" + childEvent.toString());

            try {
                /*
                 * Children whose name does not correspond to an LcState
                 * are skipped instead of failing with IllegalArgumentException
                 */

                tmpState = LcState.valueOf(childEvent.getName());

            } catch (IllegalArgumentException ex) {
            }

            // tmpState stays null when the name matches no LcState, so those children are skipped
            // here. Other LcState values outside the four allowed ones are skipped too.
            if (tmpState != null && allowedChildren.contains(tmpState)) {
                Log.d(LOGTAG, "\t\tMap event " + childEvent.getName() + " => " + childEvent.toString());
                foundFormEvents.put(tmpState, childEvent);
            }
        }

        // Iteration order over the HashMap does not matter, because each state writes its own
        // separate fields.
        for (Map.Entry<LcState, CustomSegment> e : foundFormEvents.entrySet()) {
            long startTime = e.getValue().getStartTime();
            int seqNumber = e.getValue().getLcSeqNum();

            switch (e.getKey()) {
                case onActivityCreate:
                    setOnCreateTime(startTime);
                    setOnCreateSequenceNumber(seqNumber);
                    break;

                case onActivityStart:
                    setOnStartTime(startTime);
                    setOnStartSequenceNumber(seqNumber);
                    break;

                case onActivityResume:
                    setOnResumeTime(startTime);
                    setOnResumeSequenceNumber(seqNumber);
                    break;

                case onActivityPostResume:
                    // Post-resume contributes only a sequence number, because the class has no
                    // post-resume time field.
                    setOnPostResumeSequenceNumber(seqNumber);
                    break;

            }
        }

        // Account for Apps that collapse onActivityStart/onActivityResume into a single event
        if (getOnStartTime() == -1 && getOnResumeTime() != -1) {
            setOnStartTime(getOnResumeTime());
            setOnStartSequenceNumber(getOnResumeSequenceNumber());
        }

        // Do a best effort to fill in the timestamp data if the child events
        // did not have properly bounded start/end data

        if (getOnCreateTime() <= -1) {
            // Any time still missing falls back to the session's current running time, so every
            // time field ends up at or above zero.
            setOnCreateTime(session.getRunningTime());
        }

        if (getOnCreateSequenceNumber() <= 1) {
            // Each missing sequence number draws a new value from Utility.getEventSeqNum. Create,
            // start, resume and post-resume are filled in that order, so each gets its own draw.
            setOnCreateSequenceNumber(Utility.getEventSeqNum());
        }

        if (getOnStartTime() <= -1) {
            setOnStartTime(session.getRunningTime());
        }

        if (getOnStartSequenceNumber() <= 1) {
            setOnStartSequenceNumber(Utility.getEventSeqNum());
        }

        if (getOnResumeTime() <= -1) {
            setOnResumeTime(session.getRunningTime());
        }

        if (getOnResumeSequenceNumber() <= 1) {
            setOnResumeSequenceNumber(Utility.getEventSeqNum());
        }

        if (getOnPostResumeSequenceNumber() <= 1) {
            setOnPostResumeSequenceNumber(Utility.getEventSeqNum());
        }
    }

    @Override
    protected int getPreconditions() {
        // Returns -1 when Core says lifecycle data should not be collected, and 2 otherwise.
        return Core.shouldCollectLcData() ? 2 : -1;
    }

    private long getOnCreateTime() {
        return this.onCreateTime;
    }

    protected void setOnCreateTime(long onCreateTime) {
        this.onCreateTime = onCreateTime;
    }

    private long getOnStartTime() {
        return this.onStartTime;
    }

    private void setOnStartTime(long onStartTime) {
        this.onStartTime = onStartTime;
    }

    private int getOnCreateSequenceNumber() {
        return this.onCreateSequenceNumber;
    }

    protected void setOnCreateSequenceNumber(int onCreateSequenceNumber) {
        this.onCreateSequenceNumber = onCreateSequenceNumber;
    }

    private int getOnStartSequenceNumber() {
        return this.onStartSequenceNumber;
    }

    private void setOnStartSequenceNumber(int onStartSequenceNumber) {
        this.onStartSequenceNumber = onStartSequenceNumber;
    }

    private int getOnPostResumeSequenceNumber() {
        return this.onPostResumeSequenceNumber;
    }

    private void setOnPostResumeSequenceNumber(int onPostResumeSequenceNumber) {
        this.onPostResumeSequenceNumber = onPostResumeSequenceNumber;
    }

    /**
     * Set the activity name
     * @param activityName Activity Name
     */
    public void setActivityName(String activityName) {
        // Replaces the "unknown" default. This is the q3 value for types 6 and 26.
        this.activityName = activityName;
    }

    private String getActivityName() {
        return this.activityName;
    }

    /**
     * Set the application name
     * @param applicationName Application Name
     */
    public void setApplicationName(String applicationName) {
        // Replaces the "unknown" default. This is the q3 value only for type 5.
        this.applicationName = applicationName;
    }

    /**
     * Get the application name
     * 
     * @return Application Name
     */
    private String getApplicationName() {
        return this.applicationName;
    }

    private long getOnResumeTime() {
        return this.onResumeTime;
    }

    protected void setOnResumeTime(long onResumeTime) {
        this.onResumeTime = onResumeTime;
    }

    private int getOnResumeSequenceNumber() {
        return this.onResumeSequenceNumber;
    }

    protected void setOnResumeSequenceNumber(int onResumeSequenceNumber) {
        this.onResumeSequenceNumber = onResumeSequenceNumber;
    }

}
