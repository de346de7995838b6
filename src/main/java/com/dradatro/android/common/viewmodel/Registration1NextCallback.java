package com.dradatro.android.common.viewmodel;

import android.content.Intent;

import at.dradatro.server.comm.resources.data.auth.CheckUserExistResponse;

import com.dradatro.android.common.ui.activities.Register2Activity;
import com.dradatro.android.common.ui.activities.base.DradatroBaseFragmentActivity;
import com.dradatro.android.webservice.callbacks.NetworkListener;

/**
 * Answer to the user check of the first registration step: a registered email address or a failed
 * check is shown as a dialog; a free address goes on to the next step.
 */
class Registration1NextCallback implements NetworkListener
{
	final Registration1NextCommand command;
	private final DradatroBaseFragmentActivity activity;

	Registration1NextCallback(Registration1NextCommand command, DradatroBaseFragmentActivity activity)
	{
		this.command = command;
		this.activity = activity;
	}

	@Override
	public void onSuccess(int status, Object response)
	{
		activity.dismissProgressDialog();
		CheckUserExistResponse checkUserExistResponse = (CheckUserExistResponse) response;
		if (checkUserExistResponse.getExists() != null && checkUserExistResponse.getExists().booleanValue())
		{
			activity.runOnUiThread(new Registration1SuccessRunnable(this, activity));
		}
		else
		{
			activity.startActivity(new Intent(activity, Register2Activity.class));
		}
	}

	@Override
	public void onError(int status, Exception e, String message)
	{
		activity.dismissProgressDialog();
		activity.runOnUiThread(new Registration1StatusRunnable(this, status, activity));
	}
}
