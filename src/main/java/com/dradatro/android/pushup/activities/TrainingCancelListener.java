package com.dradatro.android.pushup.activities;

import android.content.DialogInterface;

/**
 * The leave dialog was cancelled: the training goes on as after "Continue".
 */
class TrainingCancelListener implements DialogInterface.OnCancelListener {

	private final PushUpActivity activity;

	TrainingCancelListener(PushUpActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		activity.resumeSession();
	}
}
