package com.dradatro.android.common.ui.login;

import android.app.Activity;

import at.dradatro.server.comm.resources.data.auth.RegisterUserRequest;

import com.dradatro.android.common.util.net.WebserviceDataWrapper;
import com.dradatro.android.webservice.ServerCalls;
import com.dradatro.android.webservice.callbacks.NetworkListener;

/**
 * Registers a new account from the login screen. The progress shows from the start; a failed
 * registration hides it, a successful one leaves it to the login that follows.
 */
public class RegistrationHelper
{
	private LoginProgressListener listener;
	private RegisterUserRequest request;

	/**
	 * @param activity the screen that registers
	 */
	public RegistrationHelper(Activity activity)
	{
	}

	public void setListener(LoginProgressListener listener)
	{
		this.listener = listener;
	}

	public void setRequest(RegisterUserRequest request)
	{
		this.request = request;
	}

	public void register(final NetworkListener callback)
	{
		listener.showProgress();
		ServerCalls.register(WebserviceDataWrapper.getRegisterHelper(request), new NetworkListener() {
			public void onSuccess(int status, Object response)
			{
				callback.onSuccess(status, response);
			}

			public void onError(int status, Exception e, String message)
			{
				listener.hideProgress();
				callback.onError(status, e, message);
			}
		});
	}
}
