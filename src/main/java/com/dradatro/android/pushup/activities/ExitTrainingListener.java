package com.dradatro.android.pushup.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.TaskStackBuilder;

/**
 * "Exit" of the leave dialog: the training is left for the main screen. What was done is kept
 * (the running set or pause is stored), a training with nothing done is dropped.
 */
class ExitTrainingListener implements DialogInterface.OnClickListener {

	private final PushUpTrainingActivity activity;

	ExitTrainingListener(PushUpTrainingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (activity.shouldLeaveWithoutSaving()) {
			activity.discardSession();
		} else {
			// a set counts down from its target, so the push ups done are what is gone from it
			activity.saveAbortedProgress(activity.currentSet.getValue() - activity.currentCount);
			activity.viewModel.getMainViewModel().sessionAborted.set(true);
		}
		Context appContext = activity.getApplicationContext();
		TaskStackBuilder.create(appContext).addNextIntent(new Intent(appContext, MainActivity.class)).startActivities();
		activity.finish();
	}
}
