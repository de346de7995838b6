package com.dradatro.android.pushup.activities;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Ends a record set when no push up was counted for a while: message 0 finishes the set and
 * starts the pause.
 */
class RecordTimerHandler extends Handler {

	private final PushUpRecordActivity activity;

	RecordTimerHandler(PushUpRecordActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 0) {
			activity.finishTimedOutSet();
			activity.startPause();
		}
	}
}
