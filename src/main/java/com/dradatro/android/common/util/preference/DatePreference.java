package com.dradatro.android.common.util.preference;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * The stored form of a date setting (see DateValueMapper) and the date used when none is stored.
 */
public class DatePreference {
	
	public static SimpleDateFormat formatter() {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.US);
	}
	
	public static Calendar defaultCalendar() {
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.set(1980, Calendar.JANUARY, 1);
		return calendar;
	}
}
