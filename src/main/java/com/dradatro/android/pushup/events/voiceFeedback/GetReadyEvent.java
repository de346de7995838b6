package com.dradatro.android.pushup.events.voiceFeedback;

import com.dradatro.android.common.util.events.Event;

/**
 * Voice feedback: "Get ready" wants to be played, before a set starts
 */
public class GetReadyEvent extends Event {

	public GetReadyEvent() {
		super(2);
	}

}
