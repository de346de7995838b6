package com.dradatro.android.webservice;

/**
 * State of the web service layer that the app's licence check sets.
 */
public class Webservice
{
	private static boolean validLicense = false;

	public static void setValidLicense(boolean isValidLicense)
	{
		validLicense = isValidLicense;
	}
}
