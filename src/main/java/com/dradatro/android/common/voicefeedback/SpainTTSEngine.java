/*
 * Converts values up to 999999 into spoken tokens. The count is dropped before a single thousand,
 * and the hundreds use fixed tokens for the one-hundreds, five-hundreds and nine-hundreds. A lone
 * 1 is chosen by the gender of the next word, and decimals are spoken digit by digit after
 * "point".
 */
package com.dradatro.android.common.voicefeedback;

import java.util.List;
import java.util.Vector;

public class SpainTTSEngine implements TTSEngine {

	/**
	 * Creates a token list for a given double value by combining 'hundred', 'thousand' and number tokens
	 */
	public List<String> createNumberFromCommand(double val,	Gender nextWordGender, int decimals) {
		// Values above the limit return null.
		if(val > 999999) //cannot produce more then 999999
			return null;
			
		int value = (int) val;
		List<String> result = new Vector<String>();
		boolean outputWasWritten = false;
		if (value >= 1000)
		{
			// Example: 1000 gives only "thousand", while 2000 gives 2, thousand.
			if (value/1000 > 1) {
				// the count is left out for exactly one thousand
				result.addAll(createNumberFromCommand((value/1000), nextWordGender, decimals));
			}
			result.add("thousand");
			value = value % 1000;
			outputWasWritten = true;
		}
		
		if (value >= 100)
		{
			// The switch is on the hundreds digit. Example: 100 gives "cien", 143 gives ciento,
			// 43, 543 gives 500, 43 with no "hundred" token, and 300 gives 3, hundred.
			switch ((int)Math.floor(value/(float)100)) {
			case 1:
				if (value == 100)
					result.add("cien");
				else result.add("ciento");
				break;
			case 5:
				result.add("500");
				break;
			case 9:
				result.add("900");
				break;
			default:
				result.add(String.valueOf(value / 100));
				result.add("hundred");
				break;
			}
			value = value % 100;
			outputWasWritten = true;
		}
	
		if (value > 0)
		{
			// The gendered form applies only when 1 is the whole integer part; 101 gives ciento,
			// 1.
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
	
		// Only an input below one reaches the "0" token.
		if (value == 0 && outputWasWritten == false)
		{
			result.add(String.valueOf(0));
		}
	
		if (decimals != 0)
		{
			int power = (int)Math.pow(10, decimals);
			// The fraction digits are padded with leading zeros to the requested count; for
			// example 7.05 with two decimals gives point, 0, 5.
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
