/*
 * Builds a plain-text share message and lets the user pick the app that sends it. The subject is a
 * string resource, and the body is the invite text filled with the app's localized name and its
 * store URL from the app configuration.
 */
package com.dradatro.android.pushup.activities;

import android.content.Intent;
import android.preference.Preference;

import com.dradatro.android.common.ApplicationStatus;
import com.dradatro.android.common.ProjectConfiguration;
import com.dradatro.android.pushup.pro.R;

/**
 * The invite entry sends friends a message with the app's store page, through an app the user
 * picks.
 */
class InviteClickListener implements Preference.OnPreferenceClickListener {

	private final SettingsActivity activity;

	InviteClickListener(SettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		ProjectConfiguration configuration = ApplicationStatus.getInstance().getAppConfiguration();
		// ACTION_SEND with type text/plain lets any app that accepts shared text offer itself.
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.invite_subject));
		intent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.invite_text, configuration.getLocalizedAppName(activity), configuration.getMarketUrl()));
		// createChooser makes the user pick an app each time, under the settings_invite title.
		activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.settings_invite)));
		return true;
	}
}
