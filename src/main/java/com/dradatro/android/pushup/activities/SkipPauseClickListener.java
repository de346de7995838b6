package com.dradatro.android.pushup.activities;

import android.view.View;

/**
 * Ends the running pause at once and starts the next set.
 */
class SkipPauseClickListener implements View.OnClickListener {

	private final PushUpActivity activity;

	SkipPauseClickListener(PushUpActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onStartSet();
	}
}
