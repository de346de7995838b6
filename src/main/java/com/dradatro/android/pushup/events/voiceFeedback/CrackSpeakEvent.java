package com.dradatro.android.pushup.events.voiceFeedback;

import com.dradatro.android.common.util.events.Event;

/**
 * Voice feedback: the n-th crack (1 to 4) or the final burst (5) wants to be announced
 */
public class CrackSpeakEvent extends Event {

	private final int crackNr;

	public CrackSpeakEvent(int crackNr) {
		super(2);
		this.crackNr = crackNr;
	}

	public int getCrackNr() {
		return crackNr;
	}

}
