package com.dradatro.android.common.ui.activities;

import android.util.Log;

import at.dradatro.server.comm.resources.data.user.UserData;

import com.dradatro.android.common.viewmodel.User;
import com.dradatro.android.webservice.callbacks.NetworkListener;

/**
 * Takes the profile the server keeps for the logged-in user into the app; a field the server
 * doesn't have keeps its local value.
 */
class UserDataCallback implements NetworkListener
{
	final BaseLoginActivity activity;

	UserDataCallback(BaseLoginActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onSuccess(int status, Object response)
	{
		UserData userData = (UserData) response;
		User user = activity.user;
		if (userData.getFirstName() != null)
		{
			user.firstName.set(userData.getFirstName());
		}
		if (userData.getLastName() != null)
		{
			user.lastName.set(userData.getLastName());
		}
		if (userData.getGender() != null)
		{
			user.gender.set(userData.getGender());
		}
		if (userData.getCountryCode() != null)
		{
			user.countryCode.set(userData.getCountryCode());
		}
		user.setClean();
	}

	@Override
	public void onError(int status, Exception e, String message)
	{
		Log.d("BaseLoginActivity", "getUser failed, status " + status + ": " + message);
	}
}
