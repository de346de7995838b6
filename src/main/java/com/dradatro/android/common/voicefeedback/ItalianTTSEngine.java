package com.dradatro.android.common.voicefeedback;

import java.util.List;
import java.util.Vector;

public class ItalianTTSEngine implements TTSEngine {
	
	/**
	 * Creates a token list for a given double value by combining 'hundred', 'thousand' and number tokens
	 */
	public List<String> createNumberFromCommand(double val, Gender nextWordGender, int decimals)
	{
		if(val > 999999) //cannot produce more then 999999
			return null;
			
		int value = (int) val;
		List<String> result = new Vector<String>();
		boolean outputWasWritten = false;
		if (value >= 1000)
		{
			// Exactly 1000 is the single token "mille" with no "thousand" after it; 2000 gives
			// "2","thousand".
			if (value/1000 == 1) {
				// exactly one thousand
				result.add("mille");
			}
			else {
				// count of thousands, spoken as male
				result.addAll(createNumberFromCommand((value/1000), Gender.male, decimals));
				result.add("thousand");
			}
			
			
			value = value % 1000;
			outputWasWritten = true;
		}
		
		if (value >= 100)
		{
			// 100 speaks "hundred" alone; 400 gives "4","hundred".
			if (value/100 != 1) {
				// the count is left out for exactly one hundred
				result.add(String.valueOf(value / 100));
			}
			result.add("hundred");
			value = value % 100;
			outputWasWritten = true;
		}
	
		if (value > 0)
		{
			if (value == 1) {
				result.add("1");
			}
			else {
				result.add(String.valueOf(value));	
			}
			outputWasWritten = true;
		}
	
		if (value == 0 && outputWasWritten == false)
		{
			result.add(String.valueOf(0));
		}
	
		if (decimals != 0)
		{
			int power = (int)Math.pow(10, decimals);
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
