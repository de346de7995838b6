package com.dradatro.android.common.util;

/**
 * Constants shared by the apps.
 */
public class DradatroConstants {

	/**
	 * Salt of the obfuscator that stores the licence check's answer.
	 */
	public static final byte[] LICENSING_SALT = new byte[] { 46, -12, 83, -101, 7, 64, -33, 121, 18, -77, 95, -3, 52, -118, 29, 70, -56, 13, 104, -89 };
}
