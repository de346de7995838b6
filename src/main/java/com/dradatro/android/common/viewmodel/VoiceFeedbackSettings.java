package com.dradatro.android.common.viewmodel;

import android.content.Context;

import com.dradatro.android.common.util.binding.SettingObservable;

import gueei.binding.DependentObservable;
import gueei.binding.Observable;

import java.util.List;

/**
 * Voice feedback settings; the app's subclass reads its voices from its own store.
 */
public abstract class VoiceFeedbackSettings {

	public static final String KEY_SELECTED_LANGUAGE_ID = "VoiceFeedbackSelectedLanguageId";
	public static final String KEY_ENABLED = "VoiceFeedbackEnabled";
	public static final String KEY_VOLUME = "VoiceFeedbackVolume";

	public final SettingObservable<Boolean> enabled = new SettingObservable<Boolean>(Boolean.class, KEY_ENABLED, true);

	/**
	 * 0 to 100.
	 */
	public final SettingObservable<Integer> volume = new SettingObservable<Integer>(Integer.class, KEY_VOLUME, 100);

	/**
	 * The voice the feedback speaks with; the first one, the built-in voice, until the user picks
	 * another.
	 */
	public final SettingObservable<Integer> selectedLanguageId = new SettingObservable<Integer>(Integer.class, KEY_SELECTED_LANGUAGE_ID, 1);

	public final DependentObservable<VoiceFeedbackLanguageInfo> selectedLanguageInfo = new DependentObservable<VoiceFeedbackLanguageInfo>(VoiceFeedbackLanguageInfo.class, selectedLanguageId) {
		@Override
		public VoiceFeedbackLanguageInfo calculateValue(Object... args) {
			return getLanguageInfo((Integer) args[0]);
		}
	};

	/**
	 * Feedback intervals of a session with a distance: km or miles, and minutes; 0 is off.
	 */
	public final Observable<Integer> distanceInterval = new Observable<Integer>(Integer.class, 0);
	public final Observable<Integer> timeInterval = new Observable<Integer>(Integer.class, 0);

	public abstract void init(Context applicationContext);

	public abstract VoiceFeedbackLanguageInfo getLanguageInfo(Integer languageId);

	public abstract VoiceFeedbackLanguageInfo getLanguageInfo(String language);

	public abstract List<VoiceFeedbackLanguageInfo> getLanguageInfos();
}
