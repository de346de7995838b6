package com.dradatro.android.common.viewmodel.converter;

/**
 * Formats a height given in metres: in centimetres with the given unit, or in feet and inches.
 */
public class HEIGHTFORMAT
{
	/**
	 * For example 1.78 gives "178 cm", or 5' 10" when not metric.
	 */
	public static String formatValue(Float heightInMeters, boolean metric, String cmUnit)
	{
		if (metric)
		{
			return Math.round(heightInMeters.floatValue() * 100) + " " + cmUnit;
		}
		int inches = Math.round(heightInMeters.floatValue() * 100 / 2.54f);
		return (inches / 12) + "' " + (inches % 12) + "\"";
	}
}
