package com.dradatro.android.pushup.activities;

import android.content.DialogInterface;

/**
 * "Continue" of the leave dialog: the training goes on where it was paused.
 */
class ContinueTrainingListener implements DialogInterface.OnClickListener {

	private final PushUpActivity activity;

	ContinueTrainingListener(PushUpActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.resumeSession();
	}
}
