/*
 * Looks up voice language entries from VoiceLanguageProvider. Any entry that FitnessTextUtil
 * reports as unavailable is marked by setting isAvailable to false. The flag is never set to true
 * here, so availability otherwise stays whatever the provider gave. Single lookups return null
 * unchanged when nothing is found.
 */
package com.dradatro.android.pushup.viewmodel;

import android.content.Context;

import com.dradatro.android.common.viewmodel.ViewModel;
import com.dradatro.android.common.viewmodel.VoiceFeedbackLanguageInfo;
import com.dradatro.android.common.viewmodel.VoiceFeedbackSettings;
import com.dradatro.android.pushup.contentProvider.VoiceLanguageProvider;
import com.dradatro.android.pushup.util.FitnessTextUtil;

import java.util.List;

public class PushUpVoiceFeedbackSettings extends VoiceFeedbackSettings {

    @Override
    public void init(final Context applicationContext) {
        // no initialization needed
    }

    @Override
    public VoiceFeedbackLanguageInfo getLanguageInfo(Integer languageId) {
        VoiceFeedbackLanguageInfo languageInfo = VoiceLanguageProvider.getInstance(PushUpViewModel.getPushUpInstance().getApplicationContext()).getLanguageInfo(languageId);

        // The null check comes first, so a missing language returns null instead of throwing.
        if (languageInfo != null && !FitnessTextUtil.isLanguageAvailable(languageInfo)) {
            languageInfo.isAvailable.set(false);
        }

        return languageInfo;
    }

    @Override
    public VoiceFeedbackLanguageInfo getLanguageInfo(String language) {
        VoiceFeedbackLanguageInfo languageInfo = VoiceLanguageProvider.getInstance(PushUpViewModel.getPushUpInstance().getApplicationContext()).getLanguageInfo(language);

        if (languageInfo != null && !FitnessTextUtil.isLanguageAvailable(languageInfo)) {
            languageInfo.isAvailable.set(false);
        }

        return languageInfo;
    }

    @Override
    public List<VoiceFeedbackLanguageInfo> getLanguageInfos() {
        // Uses the base ViewModel's context and iterates the returned list directly, so the
        // provider must return a non-null list. The same list objects are changed in place and
        // then returned.
        List<VoiceFeedbackLanguageInfo> languageInfos = VoiceLanguageProvider.getInstance(ViewModel.getInstance().getApplicationContext()).getLanguageInfos();

        for (VoiceFeedbackLanguageInfo languageInfo : languageInfos) {
            if (!FitnessTextUtil.isLanguageAvailable(languageInfo)) {
                languageInfo.isAvailable.set(false);
            }
        }

        return languageInfos;
    }
}
