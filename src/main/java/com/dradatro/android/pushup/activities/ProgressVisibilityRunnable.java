package com.dradatro.android.pushup.activities;

import android.view.View;
import android.widget.ProgressBar;

/**
 * Shows or hides the progress of a partner request, on the activity's UI thread.
 */
class ProgressVisibilityRunnable implements Runnable {

	private final ProgressBar bar;
	private final boolean visible;

	ProgressVisibilityRunnable(PartnerSettingsActivity activity, ProgressBar bar, boolean visible) {
		this.bar = bar;
		this.visible = visible;
	}

	@Override
	public void run() {
		bar.setVisibility(visible ? View.VISIBLE : View.GONE);
	}
}
