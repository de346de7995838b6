/*
 * Same forwarding subclass of SettingObservable as Preference, plus a shared mapper for Double
 * values that callers can pass to the four-argument constructor.
 */
package com.dradatro.android.common.util.preference;

import com.dradatro.android.common.util.SettingValueMapper;
import com.dradatro.android.common.util.binding.SettingObservable;

/**
 * A setting kept in the one SharedPreferences of SettingObservable.
 */
@SuppressWarnings("serial")
public class Preference2<T> extends SettingObservable<T> {
	
	/**
	 * to uses Double.parseDouble, so a stored "2.5" reads back as 2.5 and a non-numeric string
	 * throws NumberFormatException. from uses toString, so 2.5 is stored as "2.5".
	 */
	public static SettingValueMapper<Double> mapperDouble = new SettingValueMapper<Double>() {
		
		@Override
		public Double to(String value) {
			return Double.parseDouble(value);
		}
		
		@Override
		public String from(Double value) {
			return value.toString();
		}
	};
	
	public Preference2(Class<T> type, String settingsKey, T defaultValue) {
		super(type, settingsKey, defaultValue);
	}
	
	public Preference2(Class<T> type, String settingsKey, T defaultValue, SettingValueMapper<T> mapper) {
		super(type, settingsKey, defaultValue, mapper);
	}
}
