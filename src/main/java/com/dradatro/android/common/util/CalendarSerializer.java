package com.dradatro.android.common.util;

import java.util.Calendar;

/**
 * Stores a calendar as its time in milliseconds.
 */
public class CalendarSerializer implements SettingValueMapper<Calendar>
{
	@Override
	public Calendar to(String value)
	{
		Calendar calendar = Calendar.getInstance();
		
		try
		{
			calendar.setTimeInMillis(Long.parseLong(value));
		}
		catch (NumberFormatException e)
		{
			// nothing stored yet: the setting hands in its default's toString(), and the
			// default, as NotificationSettings gives it, is now
		}
		
		return calendar;
	}
	
	@Override
	public String from(Calendar value)
	{
		return String.valueOf(value.getTimeInMillis());
	}
}
