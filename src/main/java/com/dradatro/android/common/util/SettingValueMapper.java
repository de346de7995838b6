package com.dradatro.android.common.util;

/**
 * Turns a setting's value into the string that is stored for it, and back.
 */
public interface SettingValueMapper<T>
{
	T to(String value);
	
	String from(T value);
}
