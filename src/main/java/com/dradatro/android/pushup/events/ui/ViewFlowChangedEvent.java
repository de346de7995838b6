package com.dradatro.android.pushup.events.ui;

import com.dradatro.android.common.util.events.Event;

/**
 * Fired when a training plan is started or stopped, which changes the pages of the main screen.
 */
public class ViewFlowChangedEvent extends Event {

	private final boolean trainingPlanRunning;

	public ViewFlowChangedEvent(boolean trainingPlanRunning) {
		super(1);
		this.trainingPlanRunning = trainingPlanRunning;
	}

	public boolean isTrainingPlanRunning() {
		return trainingPlanRunning;
	}
}
