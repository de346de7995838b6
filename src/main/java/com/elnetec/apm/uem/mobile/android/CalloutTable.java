package com.elnetec.apm.uem.mobile.android;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Timed callouts of the Core timer, counted in its 10 second ticks. A stored event, or an action
 * still open, asks for a send within half the send event timeout, so that its data reaches the
 * collector before the timeout purges it.
 */
class CalloutTable {

    /** Key of the callout for events that are not actions */
    private static final String OTHER_EVENTS = "";

    private long mTimeoutTicks;
    private long mTick = 0;

    // callout name -> tick at which a send is due
    private final Map< String, Long > mCallouts = new HashMap< String, Long >();

    CalloutTable(long timeoutTicks) {
        mTimeoutTicks = timeoutTicks;
    }

    synchronized void changeSendEventTimeout(long timeoutTicks) {
        mTimeoutTicks = timeoutTicks;
    }

    /**
     * A stored event: one send is due, the earliest asked for wins.
     */
    synchronized void addOtherEvent() {
        if (!mCallouts.containsKey(OTHER_EVENTS)) {
            mCallouts.put(OTHER_EVENTS, mTick + getDelayTicks());
        }
    }

    /**
     * An entered action: a send is due while it stays open.
     */
    synchronized void addActionEvent(String name) {
        mCallouts.put(name, mTick + getDelayTicks());
    }

    /**
     * The action was left: its callout is no longer needed.
     */
    synchronized void removeActionSendEvent(String name) {
        mCallouts.remove(name);
    }

    /**
     * Called once a tick: counts the tick and tells whether a callout is due; the due ones are
     * dropped. False when nothing is pending.
     */
    synchronized boolean isItTimeToSend() {
        mTick++;
        boolean due = false;
        Iterator< Map.Entry< String, Long >> it = mCallouts.entrySet().iterator();
        while (it.hasNext()) {
            if (it.next().getValue() <= mTick) {
                it.remove();
                due = true;
            }
        }
        return due;
    }

    /**
     * Drops all callouts, as the pending data has just been handed to the sender.
     */
    synchronized void purge() {
        mCallouts.clear();
    }

    private long getDelayTicks() {
        return Math.max(1, mTimeoutTicks / 2);
    }
}
