package com.dradatro.android.common.voicefeedback;

import java.util.List;

/**
 * Builds the list of spoken tokens for a number.
 */
public interface TTSEngine {

	/**
	 * Computes the list of tokens that speak the given value
	 */
	public List<String> createNumberFromCommand(double val,
			Gender nextWordGender, int noOfDecimalValues);

	/**
	 * Gender of the word spoken after the number; engines use it to pick the number's form, with
	 * object for words that have no listed gender.
	 */
	public static enum Gender {
		male, female, object
	};

}
