package com.dradatro.android.pushup.events.voiceFeedback;

import com.dradatro.android.common.util.events.Event;

/**
 * Voice feedback: a button press wants to be confirmed with a beep
 */
public class PushButtonEvent extends Event {

	public PushButtonEvent() {
		super(2);
	}

}
