package com.dradatro.android.webservice;

import com.dradatro.android.common.util.ClientInfo;
import com.dradatro.android.common.util.DradatroBaseApplication;

/**
 * State of the web service layer that the app's licence check sets, and the device id that the
 * requests send.
 */
public class Webservice
{
	private static boolean validLicense = false;

	public static void setValidLicense(boolean isValidLicense)
	{
		validLicense = isValidLicense;
	}

	/**
	 * The device's id, as the app's requests send it.
	 */
	public static String getUdid()
	{
		return ClientInfo.getDeviceId(DradatroBaseApplication.getInstance());
	}
}
