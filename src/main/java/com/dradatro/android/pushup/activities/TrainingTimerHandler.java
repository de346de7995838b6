package com.dradatro.android.pushup.activities;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Moves a training to its next set or pause on message 0, unless its screen is closing.
 */
class TrainingTimerHandler extends Handler {

	private final Activity owner;
	private final PushUpTrainingActivity activity;

	TrainingTimerHandler(Activity owner, PushUpTrainingActivity activity) {
		super(Looper.getMainLooper());
		this.owner = owner;
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 0 && !owner.isFinishing()) {
			activity.advanceTraining();
		}
	}
}
