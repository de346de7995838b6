// Stands in for the app's Facebook library (over the Facebook SDK, which can't be had here): the
// profile as the login screen names it, the same as MeResponse.
package com.dradatro.android.common.facebook;

import java.util.Calendar;

public class FacebookMeResponse extends MeResponse
{
	public FacebookMeResponse(Long id, String email, String firstName, String lastName, String gender, Calendar birthday)
	{
		super(id, email, firstName, lastName, gender, birthday);
	}
}
