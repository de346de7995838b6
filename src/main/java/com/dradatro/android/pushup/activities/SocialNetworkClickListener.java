package com.dradatro.android.pushup.activities;

import android.content.Intent;
import android.preference.Preference;

/**
 * The social network entry opens the screen of the user's social network accounts.
 */
class SocialNetworkClickListener implements Preference.OnPreferenceClickListener {

	private final SettingsActivity activity;

	SocialNetworkClickListener(SettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		activity.startActivity(new Intent(activity, SocialNetworkSettingsActivity.class));
		return true;
	}
}
