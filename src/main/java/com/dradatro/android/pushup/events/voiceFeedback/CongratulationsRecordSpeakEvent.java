package com.dradatro.android.pushup.events.voiceFeedback;

import com.dradatro.android.common.util.events.Event;

/**
 * Voice feedback: "Congratulations, new record" wants to be played
 */
public class CongratulationsRecordSpeakEvent extends Event {

	public CongratulationsRecordSpeakEvent() {
		super(2);
	}

}
