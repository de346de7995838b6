/*
 * Generic setting that adds nothing to SettingObservable and only forwards its constructors. The
 * key, value type and default go to the superclass, and the second constructor also hands over a
 * mapper that converts the value to and from its stored string.
 */
package com.dradatro.android.common.util.preference;

import com.dradatro.android.common.util.SettingValueMapper;
import com.dradatro.android.common.util.binding.SettingObservable;

/**
 * A setting kept in the one SharedPreferences of SettingObservable.
 */
@SuppressWarnings("serial")
public class Preference<T> extends SettingObservable<T> {
	
	public Preference(Class<T> type, String settingsKey, T defaultValue) {
		super(type, settingsKey, defaultValue);
	}
	
	public Preference(Class<T> type, String settingsKey, T defaultValue, SettingValueMapper<T> mapper) {
		super(type, settingsKey, defaultValue, mapper);
	}
}
