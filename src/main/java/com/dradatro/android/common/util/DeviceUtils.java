package com.dradatro.android.common.util;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

/**
 * This class provides some device specific helper methods.
 *
 */
public class DeviceUtils 
{
	/**
	 * Formats the carrier info as name;MCC=..;MNC=..
	 * @return the formatted carrier info, or an empty string
	 */
	public static String formatCarrierInfo(String[] carrierInfo)
	{
		// Expects three non-null entries: name, MCC, MNC. Returns "" if there are fewer. For
		// example {"X","232","01"} gives "X;MCC=232;MNC=01".
		String carrierString = "";

		if (carrierInfo!=null && carrierInfo.length>=3)
		{
			StringBuilder sb = new StringBuilder();
			
			sb.append(carrierInfo[0]);

			// Empty codes are left out, so {"X","",""} gives "X".
			if (carrierInfo[1].length()>0)
			{
				sb.append(";MCC=");
				sb.append(carrierInfo[1]);
			}
			
			if (carrierInfo[2].length()>0)
			{
				sb.append(";MNC=");
				sb.append(carrierInfo[2]);
			}

			carrierString = sb.toString();
		}


		return carrierString;
	}
	
	
	


	/**
	 * Returns the Manufacturer of the device
	 * @return the manufacturer
	 */
	public static String getManufacturer()
	{
		String deviceVendor = Build.MANUFACTURER;
		if (deviceVendor == null)
			deviceVendor = "";
		return deviceVendor;
	}
	
	
	
	/**
	 * Returns the DeviceName
	 * @return the Devicename
	 */
	public static String getDeviceModel()
	{
		String deviceName = Build.MODEL;
		if (deviceName == null)
			deviceName = "";
		return deviceName;
	}
	
	
	/**
	 * Returns the Os-Version of the device
	 * @return the OS+OS-version prefixed with 'Android'
	 */
	public static String getVersionRelease()
	{
		String deviceFirmware = android.os.Build.VERSION.RELEASE;
		
		if (deviceFirmware == null)
			deviceFirmware = "Android";
		else
			deviceFirmware = "Android " +deviceFirmware;
		
		return deviceFirmware;
	}

	public static String[] getCarrierInfo(Context context) 
	{
		//carrier infos ermitteln
		TelephonyManager tel = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);	
		String mccmnc = tel.getSimOperator();
		String[] carrierInfo = {"","",""}; //[0]-carriername, [1]-CC, [2]-NC 
		
		carrierInfo[0] = tel.getSimOperatorName();
		
		// The SIM operator is MCC+MNC, whose first three digits are the MCC. For example "23201"
		// gives MCC "232" and MNC "01". Shorter values leave both empty.
		if (mccmnc!=null && mccmnc.length()>=3)
		{
			carrierInfo[1] = mccmnc.substring(0,3);
		
			if (mccmnc.length()>=4)
				carrierInfo[2] = mccmnc.substring(3);
		}
		return carrierInfo;
	}
}
