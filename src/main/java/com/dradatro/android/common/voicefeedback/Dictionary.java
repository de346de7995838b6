/*
 * Looks up the grammatical gender of one of the unit words defined here for a given language code
 * and returns it as a TTSEngine.Gender. The language table is built lazily on the first lookup.
 * The codes en, de, it and es share one feminine/masculine split, and fr uses a second split that
 * moves mile and miles to masculine. Words in neither list, such as heartrate, kmh, mph and meter,
 * and language codes that are not in the table all yield object.
 */
package com.dradatro.android.common.voicefeedback;

import java.util.HashMap;

public class Dictionary {

	// English words
	public static String SECOND = "second";
	public static String SECONDS = "seconds";
	public static String MILE = "mile";
	public static String MILES = "miles";
	public static String MINUTE = "minute";
	public static String MINUTES = "minutes";
	public static String CALORIES = "kCal";
	public static String HOUR = "hour";
	public static String HOURS = "hours";
	public static String KILOMETER = "kilometer";
	public static String KILOMETERS = "kilometers";
	public static String HEARTRATE = "heartrate";
	public static String KMH = "kmh";
	public static String MPH = "mph";
	public static String METER = "meter";
	public static String METERS = "meters";

	// Internal map of language code to gendered words
	private static HashMap<String, LanguageWordsGender> dictionary = null;

	/**
	 * Fills the map keyed by language code; the four languages with the same split receive the
	 * same two array instances.
	 */
	private static void initialiseLanguages() {

		dictionary = new HashMap<String, LanguageWordsGender>();

		// define all gender combinations
		String[] feminineWords = new String[] { SECOND, SECONDS, MILE, MILES,
				MINUTE, MINUTES, CALORIES, HOUR, HOURS };
		String[] masculineWords = new String[] { KILOMETER, KILOMETERS, };

		// English
		dictionary.put("en", new LanguageWordsGender(
				feminineWords, masculineWords));

		// German
		dictionary.put("de", new LanguageWordsGender(
				feminineWords, masculineWords));

		// Italian
		dictionary.put("it", new LanguageWordsGender(
				feminineWords, masculineWords));

		// Spanish
		dictionary.put("es", new LanguageWordsGender(
				feminineWords, masculineWords));

		// define all gender combinations
		feminineWords = new String[] { SECOND, SECONDS, MINUTE, MINUTES,
				CALORIES, HOUR, HOURS };
		// The arrays are reassigned rather than edited, so the entries already stored for en, de,
		// it and es keep their original lists.
		masculineWords = new String[] { KILOMETER, KILOMETERS, MILE, MILES };

		// French
		dictionary.put("fr", new LanguageWordsGender(
				feminineWords, masculineWords));
	}

	/**
	 * Example: ("fr", MILE) returns male, while ("en", MILE) returns female.
	 */
	public static TTSEngine.Gender getGenderOfWord(String language, String word) {

		// The null check ties initialisation to the first lookup, so no separate setup call is
		// needed before use.
		if (dictionary == null) {
			initialiseLanguages();
		}

		LanguageWordsGender currentLanguage = dictionary
				.get(language);

		// An unknown or null language code is not an error; it falls back to the gender-neutral
		// result.
		if (currentLanguage == null) {
			return TTSEngine.Gender.object;
		}

		return currentLanguage.getGenderOfWord(word);
	}
}
