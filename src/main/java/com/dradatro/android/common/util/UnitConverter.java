/*
 * Converts numbers between speed, pace, distance and temperature units, and formats weight,
 * height, distance, speed and pace for display. The integer constants name the units that
 * `convert` switches on, first by source unit and then by target unit. The localized speed,
 * distance, distance-string and pace helpers read the metric flag from the global
 * `ApplicationStatus` project configuration, so it must be set up before they are called. The
 * weight and height helpers instead take the unit choice as a parameter and append unit labels
 * from string resources.
 */
package com.dradatro.android.common.util;

import android.content.Context;

import com.dradatro.android.common.ApplicationStatus;
import com.dradatro.android.common.R;

/**
 * The unit converter provides functions to convert between several different units.
 */
public class UnitConverter {

	/**
	 * meter per second (m/s)
	 */
	public static final int METER_PER_SECOND = 1;

	/**
	 * minutes per kilometer (min/km)
	 */
	public static final int MINUTES_PER_KILOMETER = 2;

	/**
	 * kilometer per hour (km/h)
	 */
	public static final int KILOMETER_PER_HOUR = 3;
	
	/**
	 * meter (m)
	 */
	public static final int METER = 4;

	/**
	 * kilometer (km)
	 */
	public static final int KILOMETER = 5;
	
	/**
	 * fahrenheit (F)
	 */
	public static final int FAHRENHEIT = 6;
	
	/**
	 * celsius (C)
	 */
	public static final int CELSIUS = 7;
	
	/**
	 * miles
	 */
	public static final int MILES = 8;
	
	/**
	 * miles per hour
	 */
	public static final int MILES_PER_HOUR = 9;

	/**
	 * feet
	 */
	public static final int FEET = 10;

	/**
	 * meters of one mile
	 */
	public static final float METERS_PER_MILE = 1609f;
	
	/**
	 * Use case: Convert one m/s value into a value in km/h.
	 * @param value value to be converted
	 * @param fromUnit unit of the value to convert
	 * @param toUnit desired unit of the value as result
	 * @return converted value (not dimension specific)
	 */
	public static final float convert(double value, int fromUnit, int toUnit) {
		// Any target unit a source has no case for falls to that source's `default`, which returns
		// the value unchanged (this includes converting a unit to itself), while an unknown source
		// unit returns 0.
		switch (fromUnit) {
		case METER_PER_SECOND:
			switch (toUnit) {
				case MINUTES_PER_KILOMETER:
					// Pace is the inverse of km/h scaled to minutes, e.g. 5 m/s gives 18 km/h and
					// 60 / 18 = 3.33 min/km; a speed of 0 returns 0 instead of dividing by zero.
					return (value == 0 ? 0 : (float) (60 / (value * 3.6f)));
				case KILOMETER_PER_HOUR:
					return (float) (value * 3.6f);
				case MILES_PER_HOUR:
					// Goes through km/h and then divides by kilometres per mile, e.g. 10 m/s gives
					// 36 km/h and then about 22.37 mph.
					return convert(value, METER_PER_SECOND, KILOMETER_PER_HOUR) / 1.609344f;					
				default:
					return (float) value;
			}
		case KILOMETER_PER_HOUR:
			switch (toUnit) {
				case METER_PER_SECOND:
					return (float) (value / 3.6f);
				case MINUTES_PER_KILOMETER:
					// Same inverse as the m/s case without the 3.6 factor, e.g. 12 km/h gives 60 /
					// 12 = 5 min/km.
					return (float) (60.0f / value);
				default:
					return (float) value;
			}
		case KILOMETER:
			switch (toUnit) {
				case METER:
					return (float) (value * 1000);
				case MILES:
					return (float) (value / 1.609344f);
				default:
					return (float) value;
			}
		case METER:
			switch (toUnit) {
				case KILOMETER:
					return (float) (value / 1000);
				case MILES:
					// Metres are turned into kilometres first, so 1609.344 m gives 1.0 mile.
					return (float) (value * 0.001f / 1.609344f);
				case FEET:
					return (float) (value * 3.28084f);
				default:
					return (float) value;
			}
		case MILES:
			switch (toUnit) {
				case METER:
					return (float) (value * 1.609344f * 1000);
				case KILOMETER:
					return (float) (value * 1.609344f);
				default:
					return (float) value;
			}
		case FAHRENHEIT:
			switch (toUnit) {
				case CELSIUS:
					// Standard Fahrenheit to Celsius, e.g. (212 - 32) * 5 / 9 = 100.
					return (float) ((value - 32) * 5 / 9);
				default:
					return (float) value;
			}
		case CELSIUS:
			switch (toUnit) {
				case FAHRENHEIT:
					// Inverse of the Fahrenheit case, e.g. 9 * 100 / 5 + 32 = 212.
					return (float) (9 * value / 5 + 32);
				default:
					return (float) value;
			}
		case FEET:
			switch (toUnit) {
				case MILES:
					// 5280 feet per mile
					return (float) (0.00018939393339678645f * value);
				default:
					return (float) value;
			}
		default:
			return 0;
		}
	}

	/**
	 * The weight is truncated, not rounded, to a whole number before the short unit label is
	 * appended, so 72.9 with `isKg` gives 72 followed by the kg label.
	 */
	public static String getLocalizedWeightString(Context context, float weight, boolean isKg) {
		if (isKg) {
			return String.format("%d %s", (int) weight, context.getString(R.string.kg_short));
		} else {
			return String.format("%d %s", (int) weight, context.getString(R.string.lb_short));
		}
	}

	public static String getLocalizedHeightString(Context context, float heightInCmOrFeet, boolean isMetric) {
		if (isMetric) {
			return String.format("%d %s", (int) heightInCmOrFeet, context.getString(R.string.cm_short));
		} else {
			// Non-metric heights keep two decimals of feet, e.g. 5.75 followed by the feet label.
			return String.format("%.2f %s", heightInCmOrFeet, context.getString(R.string.feet_short));
		}
	}

	/**
	 * Splits the height into a major and a minor unit; the numbers are built into the format
	 * string and only the two unit labels fill the `%s` slots.
	 */
	public static String getLocalizedHeightStringWithSecondUnit(Context context, float heightInCmOrFeet, boolean isMetric) {
		if (isMetric) {
			int meter = (int) (heightInCmOrFeet / 100);
			// E.g. 183 cm gives 1 metre and 83 cm.
			int cm = (int) (heightInCmOrFeet % 100);
			return String.format(String.valueOf(meter) + " %s, " + String.valueOf(cm) + " %s", context.getString(R.string.meter_short), context.getString(R.string.cm_short));
		} else {
			int feet = (int) heightInCmOrFeet;
			// The fractional feet become inches, e.g. 5.75 feet gives 5 feet and 5.75 * 12 % 12 =
			// 9 inches.
			int inch = (int) (heightInCmOrFeet * 12 % 12);
			return String.format(String.valueOf(feet) + " %s, " + String.valueOf(inch) + " %s", context.getString(R.string.feet_short), context.getString(R.string.inch_short));
		}
	}

	public static float getLocalizedSpeed(double speedInMeterPerSecond) {

		if (!ApplicationStatus.getInstance().getProjectConfiguration().isMetric()) {
			// Same chain as m/s to mph in `convert`, e.g. 10 m/s gives about 22.37; the metric
			// branch gives 36 km/h.
			float speed = (float) (speedInMeterPerSecond * 3.6f / 1.609344f);
			return speed;
		} else {
			float speed = (float) (speedInMeterPerSecond * 3.6f);
			return speed;
		}
	}

	public static float getLocalizedDistance(double distanceInMeters) {
		if (!ApplicationStatus.getInstance().getProjectConfiguration().isMetric()) {
			// Returns kilometres or miles, e.g. 5000 m gives 5 km in metric mode.
			float distance = (float) (distanceInMeters * 0.001f / 1.609f);
			return distance;
		} else {
			float distance = (float) (distanceInMeters * 0.001f);
			return distance;
		}
	}

	public static String getLocalizedDistanceString(Context context, double distanceInMeters) {
		String text;
		if (!ApplicationStatus.getInstance().getProjectConfiguration().isMetric()) {
			float distance = (float) (distanceInMeters * 0.001 / 1.609344f);
			// The number is rounded to two decimals and followed by the short miles or km label,
			// e.g. 1500 m in metric mode gives 1.50 and the km label.
			text = String.format("%.2f " + context.getString(R.string.miles_short), distance);
		} else {
			float distance = (float) (distanceInMeters * 0.001f);
			text = String.format("%.2f " + context.getString(R.string.km_short), distance);
		}		
		return text;
	}
	
	public static float getLocalizedPace(double speedInMetersPerSecond){
		
		// A speed of 0 yields a pace of 0 here, and that 0 survives the mile scaling below.
		float pace = (float) convert(speedInMetersPerSecond, METER_PER_SECOND, MINUTES_PER_KILOMETER);
		
		if (!ApplicationStatus.getInstance().getProjectConfiguration().isMetric()) {
			// Minutes per kilometre times kilometres per mile gives minutes per mile, e.g. 3.33
			// min/km becomes about 5.36 min/mile.
			pace = (float) (pace * 1.609344f);
		}
		
		return pace;
	}
}
