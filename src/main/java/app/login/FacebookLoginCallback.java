/*
 * Passes the outcome of a v2 login to a FacebookInteractor, keeping the Facebook profile received
 * beforehand so its email can be used afterwards.
 */
package app.login;

import android.content.Context;

import at.dradatro.server.comm.resources.data.auth.v2.LoginV2Response;

import com.dradatro.android.interfaces.FacebookMeResponse;
import com.dradatro.android.webservice.Webservice;

final class FacebookLoginCallback extends LoginV2Callback {
	final FacebookInteractor interactor;
	final FacebookMeResponse response;

	FacebookLoginCallback(FacebookInteractor interactor, Webservice.LoginV2Provider provider, Context context,
	                      FacebookMeResponse response) {
		super(provider, context);
		this.interactor = interactor;
		this.response = response;
	}

	/**
	 * The parameter shadows the field of the same name, so the next line reads the stored Facebook
	 * profile, not this login response.
	 */
	@Override
	public void onLoginSuccess(LoginV2Response response) {
		// Stores the Facebook email as the account name and reports a plain login success.
		User.getInstance().account.set(this.response.getEmail());
		interactor.handleSuccess(false);
	}

	@Override
	public void onLoginFailed(boolean cancelled) {
		interactor.handleSuccess(false);
	}

	@Override
	public void onLoginError(int errorCode, int status, int webserviceGlobalErrorCode) {
		// Only the global error code is forwarded, with the profile email; errorCode and status
		// are dropped.
		interactor.handleError(webserviceGlobalErrorCode, response.getEmail());
	}
}
