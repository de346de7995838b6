package com.dradatro.android.pushup.events.filter;

import gueei.binding.DependentObservable;
import gueei.binding.IObservable;

/**
 * The duration (ms) at which the VoiceFeedbackFilter lets the next session data pass: the duration
 * reached last plus the time interval in minutes.
 */
class NextDurationObservable extends DependentObservable<Integer> {

	NextDurationObservable(VoiceFeedbackFilter filter, Class<Integer> type, IObservable<?> timeInterval, IObservable<?> currentDuration) {
		super(type, timeInterval, currentDuration);
	}

	@Override
	public Integer calculateValue(Object... args) {
		return (Integer) args[1] + (Integer) args[0] * 60 * 1000;
	}
}
