/*
 * Turns a value up to 999999 into a list of spoken tokens: digit strings for the part below one
 * hundred, the words "thousand", "hundred" and "point", and one token per decimal digit.
 */
package com.dradatro.android.common.voicefeedback;

import java.util.List;
import java.util.Vector;

public class EnglishTTSEngine implements TTSEngine {

	/**
	 * Creates a token list for a given double value by combining 'hundred', 'thousand' and number tokens
	 */
	public List<String> createNumberFromCommand(double val, Gender nextWordGender, int decimals)
	{
		// Values above the limit return null rather than a list, so callers must check the result.
		if(val > 999999) //cannot produce more then 999999
			return null;
			
		int value = (int) val;
		List<String> result = new Vector<String>();
		boolean outputWasWritten = false;
		if (value >= 1000)
		{
			// The count of thousands is spelled by the same routine; because it is a whole number,
			// its decimal step adds nothing. Example: 1234.5 with one decimal gives 1, thousand,
			// 2, hundred, 34, point, 5.
			result.addAll(createNumberFromCommand((value/1000), nextWordGender, decimals));
			result.add("thousand");
			value = value % 1000;
			outputWasWritten = true;
		}
		
		if (value >= 100)
		{
			result.add(String.valueOf(value / 100));
			result.add("hundred");
			value = value % 100;
			outputWasWritten = true;
		}
	
		if (value > 0)
		{
			result.add(String.valueOf(value));
			outputWasWritten = true;
		}
	
		// Only an input below one yields the lone "0" token; a value such as 2000 ends its output
		// at "thousand".
		if (value == 0 && outputWasWritten == false)
		{
			result.add(String.valueOf(0));
		}
	
		if (decimals != 0)
		{
			int power = (int)Math.pow(10, decimals);
			// Shifts the fraction into whole digits. Example: 12.05 with two decimals gives 1205 %
			// 100 = 5, which is padded to "05" and spoken as point, 0, 5.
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
}
