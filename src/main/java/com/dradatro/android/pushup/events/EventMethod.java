/*
 * Each constant holds the name of the observer method that its kind of event is delivered to,
 * fixed at construction and read back through getName.
 */
package com.dradatro.android.pushup.events;

/**
 * The observer methods that events are delivered to, by name.
 */
public enum EventMethod {
	BUTTON_PUSHED("onButtonPushed"),
	PUSH_SPEAK("onPushSpeak"),
	SPEAK_CONGRATULATIONS_RECORD("onSpeakCongratulationsRecord"),
	SPEAK_REST_NOW("onSpeakRestNow"),
	SPEAK_PUSH_UPS_TO_GO("onSpeakPushUpsToGo"),
	SPEAK_BEAT_RECORD("onSpeakBeatRecord"),
	SPEAK_CRACK("onSpeakCrack"),
	SPEAK_MOTIVATION("onSpeekMotivation"),
	AWARD("onAward"),
	TRAINING_COMPLETED("onTrainingCompleted"),
	SPEAK_PUSH_MOTIVATION("onSpeakPushMotivation"),
	SPEAK_GET_READY("onSpeakGetReady"),
	VIEW_SWITCHED("onViewSwitched");

	private final String name;

	private EventMethod(String name) {
		this.name = name;
	}

	/**
	 * Returns that method name string, not the constant's name().
	 */
	public String getName() {
		return name;
	}
}
