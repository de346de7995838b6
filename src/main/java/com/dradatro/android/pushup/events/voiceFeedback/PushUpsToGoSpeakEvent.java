package com.dradatro.android.pushup.events.voiceFeedback;

import com.dradatro.android.common.util.events.Event;

/**
 * Voice feedback: "n push ups to go" wants to be played when a set starts
 */
public class PushUpsToGoSpeakEvent extends Event {

	private final int value;

	public PushUpsToGoSpeakEvent(int value) {
		super(2);
		this.value = value;
	}

	public int getValue() {
		return value;
	}

}
