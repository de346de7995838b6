package com.dradatro.android.pushup.events.voiceFeedback;

import com.dradatro.android.common.util.events.Event;

/**
 * Voice feedback: "Rest now" wants to be played when a pause begins
 */
public class RestNowSpeakEvent extends Event {

	public RestNowSpeakEvent() {
		super(2);
	}

}
