/*
 * Shows the message with the given string resource id as a long toast over the partner settings
 * activity each time it is run.
 */
package com.dradatro.android.pushup.activities;

import android.widget.Toast;

/**
 * Shows an error of the partner connection.
 */
class ShowErrorRunnable implements Runnable {

	private final PartnerSettingsActivity activity;
	private final int messageId;

	ShowErrorRunnable(PartnerSettingsActivity activity, int messageId) {
		this.activity = activity;
		this.messageId = messageId;
	}

	@Override
	public void run() {
		Toast.makeText(activity, messageId, Toast.LENGTH_LONG).show();
	}
}
