package com.elnetec.apm.uem.mobile.android;

import com.elnetec.apm.uem.mobile.android.data.Session;
import com.elnetec.apm.uem.mobile.android.util.Utility;

import java.util.Vector;

/**
 * An action of the lifecycle layer: open on this thread from its creation until it is left, with
 * the events that happened inside it as children. It is stored when it is left, if its
 * preconditions allow.
 */
public class UemAction extends CustomSegment {

    protected Session session;
    protected int eventSeqNum;

    private int lcEventType = 0;
    private final Vector<CustomSegment> childEvents = new Vector<CustomSegment>();

    protected UemAction(String name, long parentTagId) {
        super(name, REPORT_ACTION, parentTagId);
        session = Session.currentSession();
        eventSeqNum = getLcSeqNum();
    }

    public int getLcEventType() {
        return lcEventType;
    }

    public void setLcEventType(int lcEventType) {
        this.lcEventType = lcEventType;
    }

    public void addChildEvent(CustomSegment event) {
        childEvents.add(event);
    }

    protected Vector<CustomSegment> getChildEventVector() {
        return childEvents;
    }

    /**
     * Ends the action and stores it.
     * 
     * @return 0, -5 if it was already left, -1 if it is not to be stored
     */
    public int leaveAction() {
        ActionThreadLocal.removeAction(this);
        if (isFinalized()) {
            return -5;
        }
        updateEndTime(session.getRunningTime());
        Core.mCalloutTable.removeActionSendEvent(getName());
        if (getPreconditions() != 2) {
            Utility.zlogD(Global.LOG_PREFIX + "UemAction", "U01" + getName() + " not stored");
            return -1;
        }
        Core.saveSegment(this);
        return 0;
    }

    protected StringBuffer createEventData() {
        return new StringBuffer(super.toString());
    }

    @Override
    public String toString() {
        return createEventData().toString();
    }

    /**
     * @return 2 when the action is to be stored
     */
    protected int getPreconditions() {
        return Core.isUemActive() ? 2 : -1;
    }
}
