package com.dradatro.android.pushup.activities;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Message 1 tells that the splash screen was shown long enough: it is dismissed then if the user is
 * loaded, else as soon as the user is.
 */
class DelayHandler extends Handler {

	private final Splashscreen activity;
	boolean isDelayElapsed = false;

	DelayHandler(Splashscreen activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			isDelayElapsed = true;
			if (Splashscreen.isStartupDone && !activity.isFinishing()) {
				activity.dismissSplashscreen();
			}
		}
	}
}
