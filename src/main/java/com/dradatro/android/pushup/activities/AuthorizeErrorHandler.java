package com.dradatro.android.pushup.activities;

import com.myfitnesspal.android.api.MfpErrorListener;

/**
 * MyFitnessPal did not authorize the diary: the user stays unconnected and is told so.
 */
class AuthorizeErrorHandler implements MfpErrorListener {

	private final PartnerSettingsActivity activity;

	AuthorizeErrorHandler(PartnerSettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onError(String message) {
		PartnerSettingsActivity.setProgressVisible(activity, activity.progressBar, false);
		PartnerSettingsActivity.showError(activity, Integer.MIN_VALUE, true, true);
		PartnerSettingsActivity.refreshOnUiThread(activity);
	}
}
