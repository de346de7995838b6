package com.dradatro.android.pushup.events.voiceFeedback;

import com.dradatro.android.common.util.events.Event;

/**
 * Voice feedback: the count of a set wants to be spoken when a push up is counted
 */
public class PushSpeakEvent extends Event {

	private final int value;

	public PushSpeakEvent(int value) {
		super(2);
		this.value = value;
	}

	public int getValue() {
		return value;
	}

}
