/*
 * Produces spoken tokens for values up to 999999. "ein" stands for a single thousand or hundred, a
 * count of thousands is built with male gender, and a lone final 1 takes the form that matches the
 * gender of the next word.
 */
package com.dradatro.android.common.voicefeedback;

import java.util.List;
import java.util.Vector;

public class GermanTTSEngine implements TTSEngine {

	/**
	 * Creates a token list for a given double value by combining 'hundred', 'thousand' and number tokens
	 */
	public List<String> createNumberFromCommand(double val, Gender nextWordGender, int decimals)
	{
		// Values above the limit return null rather than a token list.
		if(val > 999999) //cannot produce more then 999999
			return null;
			
		int value = (int) val;
		List<String> result = new Vector<String>();
		boolean outputWasWritten = false;
		if (value >= 1000)
		{
			// Example: 1000 gives ein, thousand, and 3000 gives 3, thousand. Because the recursive
			// count is whole, its decimal step adds nothing.
			if (value/1000 == 1) {
				// exactly one thousand
				result.add("ein");
			}
			else {
				// count of thousands, spoken as male
				result.addAll(createNumberFromCommand((value/1000), Gender.male, decimals));
			}
			result.add("thousand");
			value = value % 1000;
			outputWasWritten = true;
		}
		
		if (value >= 100)
		{
			// The hundreds digit is never zero here, since value is between 100 and 999.
			if (value/100 == 1) {
				// exactly one hundred
				result.add("ein");
			}
			else {
				result.add(String.valueOf(value / 100));
			}
			result.add("hundred");
			value = value % 100;
			outputWasWritten = true;
		}
	
		if (value > 0)
		{
			// The gendered form is used only when 1 is the entire integer part. For example, 101
			// gives ein, hundred, 1, and 1 before a female word gives eine.
			if (value == 1 && outputWasWritten == false) {
				switch (nextWordGender) {
				case male:
					result.add("ein");
					break;
				case female:
					result.add("eine");
					break;
				case object:
					result.add("1");
					break;
				}
			

			}
			else {
				result.add(String.valueOf(value));	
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
			// Example: 2.25 with two decimals gives 225 % 100 = 25, spoken as point, 2, 5.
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
