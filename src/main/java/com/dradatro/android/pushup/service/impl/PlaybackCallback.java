package com.dradatro.android.pushup.service.impl;

/**
 * Runs when the beep of a button press was played: the next press may beep again.
 */
class PlaybackCallback implements Runnable {

	private final VoiceFeedbackService service;

	PlaybackCallback(VoiceFeedbackService service) {
		this.service = service;
	}

	@Override
	public void run() {
		service.buttonPressPending = false;
	}
}
