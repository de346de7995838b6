package com.dradatro.android.pushup.events.voiceFeedback;

import com.dradatro.android.common.util.events.Event;

/**
 * Voice feedback: The completed training wants to be announced
 */
public class TrainingCompletedEvent extends Event {

	public TrainingCompletedEvent() {
		super(2);
	}

}
