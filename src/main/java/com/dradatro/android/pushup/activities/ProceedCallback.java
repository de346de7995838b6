package com.dradatro.android.pushup.activities;

import com.dradatro.android.pushup.data.LocalUserStore;

/**
 * Runs when the local user is loaded: the splash screen is dismissed then if it was shown long
 * enough, else when its delay has passed.
 */
class ProceedCallback implements Runnable {

	private final Splashscreen activity;
	private final LocalUserStore localStore;

	ProceedCallback(Splashscreen activity, LocalUserStore localStore) {
		this.activity = activity;
		this.localStore = localStore;
	}

	@Override
	public void run() {
		Splashscreen.isStartupDone = true;
		if (activity.delayHandler.isDelayElapsed && !activity.isFinishing()) {
			activity.dismissSplashscreen();
		}
	}
}
