package com.dradatro.android.pushup.events.voiceFeedback;

import com.dradatro.android.common.util.events.Event;

/**
 * Voice feedback: "Beat your record of n push ups" wants to be played
 */
public class BeatRecordSpeakEvent extends Event {

	private final int value;

	public BeatRecordSpeakEvent(int value) {
		super(2);
		this.value = value;
	}

	public int getValue() {
		return value;
	}

}
