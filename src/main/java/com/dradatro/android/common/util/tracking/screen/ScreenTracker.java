/*
 * Static methods that each send one fixed screen name to the tracking provider of the project
 * configuration held by ApplicationStatus. Only the terms screen's name depends on an argument.
 */
package com.dradatro.android.common.util.tracking.screen;

import com.dradatro.android.common.ApplicationStatus;

/**
 * Reports the login and registration screens to the app's analytics tracker.
 */
public class ScreenTracker
{
	public static void reportRegisterEmail()
	{
		report("Register.Email");
	}

	public static void reportRegisterFacebook()
	{
		report("Register.Facebook");
	}

	public static void reportRegisterEmailPassword()
	{
		report("Register.Step.EmailPassword");
	}

	public static void reportRegisterName()
	{
		report("Register.Step.Name");
	}

	public static void reportRegisterGenderBirthday()
	{
		report("Register.Step.GenderBirthday");
	}

	public static void reportRegisterWeight()
	{
		report("Register.Step.Weight");
	}

	public static void reportTermsAndConditions(boolean accepted)
	{
		report(accepted ? "TermsAndConditions.Accepted" : "TermsAndConditions.Left");
	}

	/**
	 * Looks the tracker up again on every call, so the view goes to whatever provider the
	 * configuration returns at that moment.
	 */
	private static void report(String screenName)
	{
		ApplicationStatus.getInstance().getProjectConfiguration().getTrackingProvider().trackScreenView(screenName);
	}
}
