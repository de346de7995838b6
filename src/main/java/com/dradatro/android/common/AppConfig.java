package com.dradatro.android.common;

import java.util.List;

/**
 * What the login screen needs to know of the app: its main screen, the benefits shown before a
 * registration, and the fields a registration asks for.
 */
public class AppConfig
{
	private final String mainActivityClassName;
	private final List<String> registrationBenefits;
	private final List<String> registrationFields;

	public AppConfig(String mainActivityClassName, List<String> registrationBenefits, List<String> registrationFields)
	{
		this.mainActivityClassName = mainActivityClassName;
		this.registrationBenefits = registrationBenefits;
		this.registrationFields = registrationFields;
	}

	public String getMainActivityClassName()
	{
		return mainActivityClassName;
	}

	public List<String> getRegistrationBenefits()
	{
		return registrationBenefits;
	}

	public List<String> getRegistrationFields()
	{
		return registrationFields;
	}
}
