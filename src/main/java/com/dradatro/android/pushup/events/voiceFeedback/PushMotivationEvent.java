package com.dradatro.android.pushup.events.voiceFeedback;

import com.dradatro.android.common.util.events.Event;

/**
 * Voice feedback: the push motivation clip with the given number wants to be played during a set
 */
public class PushMotivationEvent extends Event {

	private final int motivation;

	public PushMotivationEvent(int motivation) {
		super(2);
		this.motivation = motivation;
	}

	public int getMotivation() {
		return motivation;
	}

}
