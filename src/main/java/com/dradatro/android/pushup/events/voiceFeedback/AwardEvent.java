/*
 * An Event subclass whose only behavior is passing 2 to Event's constructor.
 */
package com.dradatro.android.pushup.events.voiceFeedback;

import com.dradatro.android.common.util.events.Event;

public class AwardEvent extends Event {

    public AwardEvent() {
        super(2);
    }

}
