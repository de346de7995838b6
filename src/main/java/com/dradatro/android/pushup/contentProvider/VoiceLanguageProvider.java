/*
 * Maps rows of the content provider's voiceFeedback table to VoiceFeedbackLanguageInfo objects and
 * back. Every read goes through query, which selects the same columns ordered by _ID and builds
 * one object per row. The lookups by id or by language therefore return the lowest-id match, or
 * null. saveLanguage updates the row with the object's id. One instance holds the application
 * context's content resolver.
 */
package com.dradatro.android.pushup.contentProvider;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.dradatro.android.common.viewmodel.VoiceFeedbackLanguageInfo;

import java.util.List;
import java.util.Vector;

/**
 * Reads and writes the voices of the voice feedback in the content provider's voiceFeedback table.
 */
public class VoiceLanguageProvider {

	private static VoiceLanguageProvider instance;

	private final ContentResolver contentResolver;

	private VoiceLanguageProvider(Context context) {
		contentResolver = context.getApplicationContext().getContentResolver();
	}

	/**
	 * The instance is created on the first call, and later calls ignore their context.
	 */
	public static VoiceLanguageProvider getInstance(Context context) {
		if (instance == null) {
			instance = new VoiceLanguageProvider(context);
		}
		return instance;
	}

	public List<VoiceFeedbackLanguageInfo> getLanguages() {
		return query(null, null);
	}

	public List<VoiceFeedbackLanguageInfo> getLanguageInfos() {
		return getLanguages();
	}

	public VoiceFeedbackLanguageInfo getLanguageInfo(Integer languageId) {
		List<VoiceFeedbackLanguageInfo> languages = query("_ID = ?", new String[] { String.valueOf(languageId) });
		return languages.isEmpty() ? null : languages.get(0);
	}

	public VoiceFeedbackLanguageInfo getLanguageInfo(String language) {
		List<VoiceFeedbackLanguageInfo> languages = query("language = ?", new String[] { language });
		return languages.isEmpty() ? null : languages.get(0);
	}

	public void saveLanguage(VoiceFeedbackLanguageInfo languageInfo) {
		ContentValues values = new ContentValues();
		values.put("name", languageInfo.name.get());
		values.put("language", languageInfo.language.get());
		values.put("systemLanguageName", languageInfo.systemLanguageName.get());
		values.put("version", languageInfo.version.get());
		values.put("isAvailable", languageInfo.isAvailable.get() ? 1 : 0);
		values.put("isBuiltIn", languageInfo.isBuiltIn.get() ? 1 : 0);
		values.put("gender", languageInfo.gender.get());
		// This only updates, so a voice without a row is not inserted. Booleans are written as 1
		// or 0, the form query reads back.
		contentResolver.update(DradatroContentProvider.voiceFeedbackUri, values, "_ID = ?", new String[] { String.valueOf(languageInfo.getId()) });
	}

	private List<VoiceFeedbackLanguageInfo> query(String selection, String[] selectionArgs) {
		List<VoiceFeedbackLanguageInfo> languages = new Vector<VoiceFeedbackLanguageInfo>();
		Cursor cursor = contentResolver.query(DradatroContentProvider.voiceFeedbackUri,
				new String[] { "_ID", "name", "language", "systemLanguageName", "version", "isAvailable", "isBuiltIn", "gender" },
				selection, selectionArgs, "_ID");
		// A null cursor from the resolver yields an empty list, which the single lookups turn into
		// null.
		if (cursor == null) {
			return languages;
		}
		try {
			while (cursor.moveToNext()) {
				VoiceFeedbackLanguageInfo languageInfo = new VoiceFeedbackLanguageInfo(cursor.getInt(0));
				languageInfo.name.set(cursor.getString(1));
				languageInfo.language.set(cursor.getString(2));
				languageInfo.systemLanguageName.set(cursor.getString(3));
				// the seed stores the built-in voice's version as text, "_v2"; a saved voice's is a number
				languageInfo.version.set(Integer.valueOf(cursor.getString(4).replace("_v", "")));
				// A value other than 1 reads as false.
				languageInfo.isAvailable.set(cursor.getInt(5) == 1);
				languageInfo.isBuiltIn.set(cursor.getInt(6) == 1);
				languageInfo.gender.set(cursor.getInt(7));
				languages.add(languageInfo);
			}
		} finally {
			// The cursor is closed in finally so that a failure while parsing the version column
			// still releases it.
			cursor.close();
		}
		return languages;
	}
}
