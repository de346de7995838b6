/*
 * Acts on the check whether a Facebook user is registered: a known user is logged in, anyone else
 * is registered, and a failure shows the network error.
 */
package com.dradatro.android.common.ui.activities;

import at.dradatro.server.comm.resources.data.auth.CheckUserExistResponse;

import com.dradatro.android.common.Strings;
import com.dradatro.android.webservice.callbacks.NetworkListener;

/**
 * A Facebook user the server knows is logged in; an unknown one is registered first.
 */
class CheckUserExistsCallback implements NetworkListener
{
	final BaseLoginActivity activity;

	CheckUserExistsCallback(BaseLoginActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onSuccess(int status, Object response)
	{
		CheckUserExistResponse checkUserExistResponse = (CheckUserExistResponse) response;
		// A null exists counts as false, so a missing answer leads to registration instead of a
		// NullPointerException on unboxing.
		if (checkUserExistResponse.getExists() != null && checkUserExistResponse.getExists().booleanValue())
		{
			BaseLoginActivity.loginWithFacebook(activity);
		}
		else
		{
			BaseLoginActivity.registerFacebookUser(activity);
		}
	}

	@Override
	public void onError(int status, Exception e, String message)
	{
		activity.hideProgress();
		activity.showErrorMessage(activity.getString(Strings.networkError));
	}
}
