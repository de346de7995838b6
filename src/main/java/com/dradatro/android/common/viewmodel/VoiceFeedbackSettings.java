package com.dradatro.android.common.viewmodel;

import android.content.Context;

import java.util.List;

/**
 * Voice feedback settings; the app's subclass reads its voices from its own store.
 */
public abstract class VoiceFeedbackSettings {

	public abstract void init(Context applicationContext);

	public abstract VoiceFeedbackLanguageInfo getLanguageInfo(Integer languageId);

	public abstract VoiceFeedbackLanguageInfo getLanguageInfo(String language);

	public abstract List<VoiceFeedbackLanguageInfo> getLanguageInfos();
}
