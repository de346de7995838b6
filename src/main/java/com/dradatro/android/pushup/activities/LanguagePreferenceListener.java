package com.dradatro.android.pushup.activities;

import android.preference.Preference;
import android.widget.Toast;

import com.dradatro.android.common.viewmodel.VoiceFeedbackLanguageInfo;
import com.dradatro.android.pushup.pro.R;
import com.dradatro.android.pushup.util.FitnessTextUtil;
import com.dradatro.android.pushup.viewmodel.PushUpViewModel;
import com.dradatro.android.pushup.viewmodel.PushUpVoiceFeedbackSettings;

/**
 * The voice language list: a language whose clips are on the device becomes the voice of the
 * feedback; one that is not is refused with a message.
 */
class LanguagePreferenceListener implements Preference.OnPreferenceChangeListener {

	private final SettingsActivity activity;

	LanguagePreferenceListener(SettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		PushUpVoiceFeedbackSettings settings = PushUpViewModel.getInstance().getSettingsViewModel().getVoiceFeedbackSettings();
		// the list's values are the languages' ids as text
		VoiceFeedbackLanguageInfo languageInfo = settings.getLanguageInfo(Integer.valueOf((String) newValue));
		if (!FitnessTextUtil.isLanguageAvailable(languageInfo)) {
			Toast.makeText(activity, R.string.settings_language_not_available, Toast.LENGTH_LONG).show();
			return false;
		}
		settings.selectedLanguageId.set(languageInfo.getId());
		preference.setSummary(activity.getLanguageSummary(languageInfo));
		return true;
	}
}
