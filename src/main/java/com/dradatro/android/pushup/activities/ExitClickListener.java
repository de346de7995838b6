package com.dradatro.android.pushup.activities;

import android.preference.Preference;

import com.dradatro.android.common.util.events.EventManager;
import com.dradatro.android.pushup.events.ExitApplicationEvent;

/**
 * The exit entry closes the settings and tells the screens below that the app ends.
 */
class ExitClickListener implements Preference.OnPreferenceClickListener {

	private final SettingsActivity activity;

	ExitClickListener(SettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		activity.finish();
		EventManager.getInstance().fire(new ExitApplicationEvent());
		return true;
	}
}
