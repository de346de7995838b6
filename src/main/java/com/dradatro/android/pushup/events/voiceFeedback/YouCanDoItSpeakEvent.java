package com.dradatro.android.pushup.events.voiceFeedback;

import com.dradatro.android.common.util.events.Event;

/**
 * Voice feedback "You can do it" wants to be played
 */
public class YouCanDoItSpeakEvent extends Event {

	/**
	 * Construct a new instance of this event
	 */
	public YouCanDoItSpeakEvent() {
		// Code 2 is the same one BodyInShapeSpeakEvent uses.
		super(2);
	}

}
