/*
 * Opens the URL held in the facebook_page_url string resource through FitnessTextUtil.openUrl when
 * the entry is clicked, and returns true so the click counts as handled.
 */
package com.dradatro.android.pushup.activities;

import android.preference.Preference;

import com.dradatro.android.pushup.pro.R;
import com.dradatro.android.pushup.util.FitnessTextUtil;

/**
 * The like entry opens the app's Facebook page.
 */
class LikeClickListener implements Preference.OnPreferenceClickListener {

	private final SettingsActivity activity;

	LikeClickListener(SettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		FitnessTextUtil.openUrl(activity, activity.getString(R.string.facebook_page_url));
		return true;
	}
}
