package com.dradatro.android.common.viewmodel;

import android.content.Context;

import com.dradatro.android.common.data.VoiceCommand;

import gueei.binding.Observable;

import java.util.Locale;

/**
 * One voice of the voice feedback: its language, whether it comes with the app or is downloaded,
 * and the version of its clips.
 */
public class VoiceFeedbackLanguageInfo {

	/**
	 * Version of the clips that this app version brings or downloads.
	 */
	public static final int CURRENT_VERSION = 2;

	/**
	 * Clips that sound the same in every language; they come with the app, outside the language
	 * folders.
	 */
	public static final String[] LANGUAGE_INDEPENDENT_COMMANDS = new String[] { "beep", "cheering" };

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

	/**
	 * 1 for a female voice, 2 for a male one.
	 */
	public int getGender() {
		return gender.get();
	}

	/**
	 * The language's name in the language the app shows, e.g. "German" for "de".
	 */
	public String getLanguageLongFormat(Context context) {
		return new Locale(language.get()).getDisplayLanguage(context.getResources().getConfiguration().locale);
	}

	/**
	 * A downloaded voice whose clips are older than the ones this app version asks for.
	 */
	public boolean isUpdateAvailable() {
		return isAvailable.get() && version.get() < getCurrentVersionOfLanguage();
	}

	/**
	 * Whether the clips of this voice have the version that the command needs.
	 */
	public boolean isCommandVersionAvailable(VoiceCommand command) {
		return Integer.parseInt(command.getVersion()) <= version.get();
	}
}
