package com.dradatro.android.common.ui.activities;

import android.content.Intent;
import android.os.Bundle;

import com.dradatro.android.common.ui.activities.base.DradatroBaseFragmentActivity;

/**
 * The login screen's way into registration: this app registers through its registration steps,
 * which begin with Register1Activity, so this screen hands over to them.
 */
public class RegistrationActivity extends DradatroBaseFragmentActivity
{
	// the countries that measure in pounds and feet
	private static final String[] IMPERIAL_COUNTRIES = { "US", "LR", "MM" };

	/**
	 * @param countryCode an ISO 3166 country code, in any case
	 */
	public static boolean isMetricCountry(String countryCode)
	{
		for (String imperialCountry : IMPERIAL_COUNTRIES)
		{
			if (imperialCountry.equalsIgnoreCase(countryCode))
			{
				return false;
			}
		}
		return true;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		startActivity(new Intent(this, Register1Activity.class));
		finish();
	}
}
