package com.dradatro.android.pushup.events.voiceFeedback;

import com.dradatro.android.common.util.events.Event;

/**
 * Voice feedback: the motivation clip with the given number wants to be played
 */
public class MotivationEvent extends Event {

	private final int motivation;

	public MotivationEvent(int motivation) {
		super(2);
		this.motivation = motivation;
	}

	public int getMotivation() {
		return motivation;
	}

}
