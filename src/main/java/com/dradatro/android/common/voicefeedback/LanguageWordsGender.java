package com.dradatro.android.common.voicefeedback;

import com.dradatro.android.common.util.ArrayUtils;

/**
 * Holds the word arrays it is given without copying them, so changes to those arrays show up here.
 */
class LanguageWordsGender{

	String[] mFemaleWords;
	String[] mMaleWords;
	
	/**
	 * Creates a instance for a specific language and sets its word lists.
	 * 
	 * @param femaleWords
	 *            list of words that are female
	 * @param maleWords
	 *            list of words that are male
	 */
	public LanguageWordsGender(String[] femaleWords, String[] maleWords) {

		mFemaleWords = femaleWords;
		mMaleWords = maleWords;
	}

	/**
	 * Returns the gender of the given word.
	 * 
	 * @return the gender of the word, object if it is in neither list
	 */
	public TTSEngine.Gender getGenderOfWord(String wordToCheck) {

		// Female is checked first, so a word in both lists counts as female.
		if (ArrayUtils.contains(mFemaleWords, wordToCheck))
			return TTSEngine.Gender.female;
		else if (ArrayUtils.contains(mMaleWords, wordToCheck))
			return TTSEngine.Gender.male;
		else
			return TTSEngine.Gender.object;
	}
}
