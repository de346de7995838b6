package com.dradatro.android.common.viewmodel;

import gueei.binding.Observable;

/**
 * One voice of the voice feedback: its language, whether it comes with the app or is downloaded,
 * and the version of its clips.
 */
public class VoiceFeedbackLanguageInfo {

	/**
	 * Version of the clips that this app version brings or downloads.
	 */
	public static final int CURRENT_VERSION = 2;

	private final int id;

	public final Observable<String> name = new Observable<String>(String.class, "");
	public final Observable<String> language = new Observable<String>(String.class, "");
	public final Observable<String> systemLanguageName = new Observable<String>(String.class, "");
	public final Observable<Integer> version = new Observable<Integer>(Integer.class, 0);
	public final Observable<Boolean> isAvailable = new Observable<Boolean>(Boolean.class, false);
	public final Observable<Boolean> isBuiltIn = new Observable<Boolean>(Boolean.class, false);
	public final Observable<Integer> gender = new Observable<Integer>(Integer.class, 1);

	public VoiceFeedbackLanguageInfo(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	public int getCurrentVersionOfLanguage() {
		return CURRENT_VERSION;
	}
}
