/*
 * Null and the empty string count alike, but whitespace-only strings do not.
 */
package com.dradatro.android.common.util;

/**
 * String helpers.
 */
public class StringUtil {

	public static boolean isNullOrEmpty(String value) {
		return value == null || value.length() == 0;
	}
}
