/*
 * A click on its preference shows an about dialog whose message fills the about text with the
 * app's name and version name; OK just closes it.
 */
package com.dradatro.android.pushup.activities;

import android.app.AlertDialog;
import android.preference.Preference;

import com.dradatro.android.common.ApplicationStatus;
import com.dradatro.android.pushup.pro.R;

/**
 * The about entry shows the app's name and version.
 */
class AboutClickListener implements Preference.OnPreferenceClickListener {

	private final SettingsActivity activity;

	AboutClickListener(SettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		ApplicationStatus applicationStatus = ApplicationStatus.getInstance();
		new AlertDialog.Builder(activity)
				.setTitle(R.string.about)
				.setMessage(activity.getString(R.string.about_text, applicationStatus.getAppname(activity), applicationStatus.getAppVersion().name))
				.setPositiveButton(R.string.ok, null)
				.show();
		// Returning true tells the preference that the click was handled.
		return true;
	}
}
