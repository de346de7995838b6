package com.dradatro.android.pushup.activities;

import android.preference.ListPreference;
import android.preference.Preference;
import android.widget.Toast;

import com.dradatro.android.common.viewmodel.VoiceFeedbackLanguageInfo;
import com.dradatro.android.common.voicefeedback.VoiceFeedbackDownloadManager;
import com.dradatro.android.pushup.contentProvider.VoiceLanguageProvider;
import com.dradatro.android.pushup.pro.R;
import com.dradatro.android.pushup.util.FitnessTextUtil;
import com.dradatro.android.pushup.viewmodel.PushUpViewModel;
import com.dradatro.android.pushup.viewmodel.PushUpVoiceFeedbackSettings;
import com.dradatro.android.webservice.callbacks.NetworkListener;

/**
 * The voice language list: a language whose clips are on the device becomes the voice of the
 * feedback; one that is not is downloaded first, and a failed download is told with a message.
 */
class LanguagePreferenceListener implements Preference.OnPreferenceChangeListener {

	private final SettingsActivity activity;

	LanguagePreferenceListener(SettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onPreferenceChange(final Preference preference, Object newValue) {
		final PushUpVoiceFeedbackSettings settings = PushUpViewModel.getInstance().getSettingsViewModel().getVoiceFeedbackSettings();
		// the list's values are the languages' ids as text
		final VoiceFeedbackLanguageInfo languageInfo = settings.getLanguageInfo(Integer.valueOf((String) newValue));
		if (!FitnessTextUtil.isLanguageAvailable(languageInfo)) {
			// the pack of the voice's current version, named by its language and gender
			final int version = languageInfo.getCurrentVersionOfLanguage();
			new VoiceFeedbackDownloadManager(activity, new NetworkListener() {
				@Override
				public void onSuccess(int status, Object response) {
					languageInfo.isAvailable.set(true);
					languageInfo.version.set(version);
					VoiceLanguageProvider.getInstance(activity).saveLanguage(languageInfo);
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							settings.selectedLanguageId.set(languageInfo.getId());
							((ListPreference) preference).setValue(String.valueOf(languageInfo.getId()));
							preference.setSummary(activity.getLanguageSummary(languageInfo));
						}
					});
				}

				@Override
				public void onError(int status, Exception e, String message) {
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(activity, R.string.settings_language_not_available, Toast.LENGTH_LONG).show();
						}
					});
				}
			}).downloadLanguage(languageInfo.language.get(), String.valueOf(version), String.valueOf(languageInfo.getGender()));
			return false;
		}
		settings.selectedLanguageId.set(languageInfo.getId());
		preference.setSummary(activity.getLanguageSummary(languageInfo));
		return true;
	}
}
