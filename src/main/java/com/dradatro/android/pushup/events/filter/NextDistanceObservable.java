package com.dradatro.android.pushup.events.filter;

import com.dradatro.android.common.util.UnitConverter;
import com.dradatro.android.pushup.viewmodel.PushUpViewModel;

import gueei.binding.DependentObservable;
import gueei.binding.IObservable;

/**
 * The distance (m) at which the VoiceFeedbackFilter lets the next session data pass: the distance
 * reached last plus the distance interval, in km or miles as the unit system says.
 */
class NextDistanceObservable extends DependentObservable<Integer> {

	private final VoiceFeedbackFilter filter;

	NextDistanceObservable(VoiceFeedbackFilter filter, Class<Integer> type, IObservable<?> distanceInterval, IObservable<?> currentDistance) {
		super(type, distanceInterval, currentDistance);
		this.filter = filter;
	}

	@Override
	public Integer calculateValue(Object... args) {
		float interval = filter.getRealDistanceIntervall((Integer) args[0]);
		if (PushUpViewModel.getInstance().getSettingsViewModel().getGeneralSettings().isMetric()) {
			interval *= 1000;
		} else {
			interval *= UnitConverter.METERS_PER_MILE;
		}
		return (Integer) args[1] + (int) interval;
	}
}
