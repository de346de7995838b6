/*
 * Builds spoken tokens for values up to 999999. The count is dropped before a single thousand or
 * hundred, a trailing 1 after a higher group becomes "et" plus a gender-dependent form, and 21
 * through 81 map to special tokens.
 */
package com.dradatro.android.common.voicefeedback;

import java.util.List;
import java.util.Vector;

public class FrenchTTSEngine implements TTSEngine {
	
	/**
	 * Creates a token list for a given double value by combining 'hundred', 'thousand' and number tokens
	 */
	public List<String> createNumberFromCommand(double val, Gender genderOfNextWord, int decimals)
	{
		// Above the limit the method returns null instead of a list.
		if(val > 999999) //cannot produce more then 999999
			return null;
			
		int value = (int) val;
		List<String> result = new Vector<String>();
		
		boolean outputWasWritten = false;
		boolean thousand = false;
		if (value >= 1000)
		{
			if (value/1000 > 1)
			{
				// the count is left out for exactly one thousand
				result.addAll(createNumberFromCommand((value/1000), genderOfNextWord, decimals));
			}
			
			result.add("thousand");
			value = value % 1000;
			outputWasWritten = true;
			// The flag records that a higher group was spoken, and the hundreds branch sets it as
			// well. It makes the trailing-1 rule apply after either group.
			thousand = true;
		}
		
		if (value >= 100)
		{

			int hundredDigit = value/100;
			int rest = value%100;

			if (hundredDigit > 1)
			{
				// the count is left out for exactly one hundred
				result.add(String.valueOf(hundredDigit));
			}
			if (rest > 0)
			{
				result.add("hundred");
			}
			else
			{
				result.add("hundred");
			}

			
			value = value % 100;
			outputWasWritten = true;
			thousand = true;
		}
	
		if (value > 0)
		{
			// Example: 101 with a female next word gives hundred, et, eine; 1 on its own goes to
			// the helper and becomes "1".
			if (value == 1 && thousand)
			{
				result.add("et");
				switch(genderOfNextWord){
				case female:
					result.add("eine");
					break;
				case male:
					result.add("ein");
					break;
				case object:
					result.add("1");
					break;
				}

			}
			else {
				result.add(createNumberFromCommandFrenchGenderHelper(value, genderOfNextWord));
			}
			outputWasWritten = true;
		}
	
		// Only an input below one yields "0".
		if (value == 0 && outputWasWritten == false)
		{
			result.add(String.valueOf(0));
		}
	
		if (decimals != 0)
		{
			int power = (int)Math.pow(10, decimals);
			// The decimals use the same scheme as the other engines, for example 3.5 with one
			// decimal gives point, 5.
			int rest = (int)(val*power % power);
			if (rest != 0)
			{
				result.add("point");
				String decimalString = String.valueOf(rest);
				while (decimalString.length() < decimals)
					decimalString = "0" + decimalString;
				for(int i = 0; i < decimalString.length();i++)
					result.add(String.valueOf(decimalString.charAt(i)));
			}
		}
		return result;
	}
	
	/**
	 * Returns the digit string with an "e" suffix for 21, 31, 41, 51, 61 and 81, and the plain
	 * digit string for every other value.
	 */
	private String createNumberFromCommandFrenchGenderHelper(int value, Gender genderOfNextWord)
	{
		String result;
		switch(value)
		{
		case 21:
			result = "21e";
			break;
		case 31:
			result = "31e";
			break;
		case 41:
			result = "41e";
			break;
		case 51:
			result = "51e";
			break;
		case 61:
			result = "61e";
			break;
		case 81:
			result = "81e";
			break;
		default:
			result = String.valueOf(value);
			break;
		}
		return result;
	}
}
