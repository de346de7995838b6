package com.dradatro.android.common.util.settings;

import com.dradatro.android.common.util.binding.SettingObservable;

/**
 * The settings' entry point; initializeSetting(context) sets up the one SharedPreferences that
 * every setting reads and writes.
 */
@SuppressWarnings("serial")
public class Preference2<T> extends SettingObservable<T> {
	
	public Preference2(Class<T> type, String settingsKey, T defaultValue) {
		super(type, settingsKey, defaultValue);
	}
}
