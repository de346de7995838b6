package com.dradatro.android.pushup.events.voiceFeedback;

import com.dradatro.android.common.util.events.Event;

/**
 * Voice feedback wants to be played
 */
public class BodyInShapeSpeakEvent extends Event {

	/**
	 * Construct a new instance of this event
	 */
	public BodyInShapeSpeakEvent() {
		// Code 2 is the same one YouCanDoItSpeakEvent uses.
		super(2);
	}

}
