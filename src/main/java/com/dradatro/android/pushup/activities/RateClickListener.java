/*
 * Opens the app's store URL, taken from the app configuration, through FitnessTextUtil.openUrl,
 * and returns true so the preference treats the click as handled.
 */
package com.dradatro.android.pushup.activities;

import android.preference.Preference;

import com.dradatro.android.common.ApplicationStatus;
import com.dradatro.android.pushup.util.FitnessTextUtil;

/**
 * The rate entry opens the app's page in the store.
 */
class RateClickListener implements Preference.OnPreferenceClickListener {

	private final SettingsActivity activity;

	RateClickListener(SettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		FitnessTextUtil.openUrl(activity, ApplicationStatus.getInstance().getAppConfiguration().getMarketUrl());
		return true;
	}
}
