package com.dradatro.android.pushup.activities;

/**
 * Shows the partner connection as it stands now.
 */
class RefreshRunnable implements Runnable {

	private final PartnerSettingsActivity activity;

	RefreshRunnable(PartnerSettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.updateConnectionState();
	}
}
