package com.dradatro.android.common.util.request;

import at.dradatro.server.comm.resources.data.appevents.ReportAppEventRequest;
import at.dradatro.server.comm.resources.data.auth.CheckUserExistRequest;
import at.dradatro.server.comm.resources.data.auth.CheckUserExistResponse;
import at.dradatro.server.comm.resources.data.auth.LoginFacebookUserRequest;
import at.dradatro.server.comm.resources.data.auth.LoginUserRequest;
import at.dradatro.server.comm.resources.data.auth.LoginUserResponse;
import at.dradatro.server.comm.resources.data.auth.ResetPasswordRequest;
import at.dradatro.server.comm.resources.data.ext.mfp.ConnectMfpRequest;
import at.dradatro.server.comm.resources.data.ext.mfp.DisconnectMfpRequest;
import at.dradatro.server.comm.resources.data.settings.AppSettings;
import at.dradatro.server.comm.resources.data.user.UserData;

import com.google.gson.Gson;
import com.dradatro.android.common.util.net.WebserviceDataWrapper;
import com.dradatro.android.webservice.WebserviceHelper;

/**
 * The web service requests of the login and settings screens.
 */
public class RequestBuilder
{
	/**
	 * The profile of a user; id 0 is the logged-in user.
	 */
	public static WebserviceHelper<Long, UserData> createUserRequest(final Long userId)
	{
		return new WebserviceHelper<Long, UserData>() {
			public Long getRequest(Object... args)
			{
				return userId;
			}

			public UserData getResponse(String json)
			{
				return new Gson().fromJson(json, UserData.class);
			}
		};
	}

	/**
	 * Whether the Facebook user with this id has an account.
	 */
	public static WebserviceHelper<CheckUserExistRequest, CheckUserExistResponse> createCheckUserExistsRequest(long fbUserId)
	{
		return WebserviceDataWrapper.getUserExistsHelper(null, fbUserId);
	}

	public static WebserviceHelper<LoginFacebookUserRequest, LoginUserResponse> createFacebookLoginRequest(String accessToken)
	{
		return WebserviceDataWrapper.getFbLoginHelper(accessToken);
	}

	public static WebserviceHelper<LoginUserRequest, LoginUserResponse> createLoginRequest(String email, String password)
	{
		return WebserviceDataWrapper.getLoginHelper(email, password);
	}

	/**
	 * Resets the password of the user with this email; the answer has no body.
	 */
	public static WebserviceHelper<ResetPasswordRequest, Void> createResetPasswordRequest(final String email)
	{
		return new WebserviceHelper<ResetPasswordRequest, Void>() {
			public ResetPasswordRequest getRequest(Object... args)
			{
				ResetPasswordRequest request = new ResetPasswordRequest();
				request.setEmail(email);
				return request;
			}

			public Void getResponse(String json)
			{
				return null;
			}
		};
	}

	/**
	 * Connects the logged-in user to MyFitnessPal; the answer has no body.
	 */
	public static WebserviceHelper<ConnectMfpRequest, Void> createConnectMfpRequest(final String accessToken)
	{
		return new WebserviceHelper<ConnectMfpRequest, Void>() {
			public ConnectMfpRequest getRequest(Object... args)
			{
				ConnectMfpRequest request = new ConnectMfpRequest();
				request.setAccessToken(accessToken);
				return request;
			}

			public Void getResponse(String json)
			{
				return null;
			}
		};
	}

	public static WebserviceHelper<DisconnectMfpRequest, Void> createDisconnectMfpRequest()
	{
		return new WebserviceHelper<DisconnectMfpRequest, Void>() {
			public DisconnectMfpRequest getRequest(Object... args)
			{
				return new DisconnectMfpRequest();
			}

			public Void getResponse(String json)
			{
				return null;
			}
		};
	}

	public static WebserviceHelper<Void, AppSettings> createAppSettingsRequest()
	{
		return WebserviceDataWrapper.getAppSettingsHelper();
	}

	/**
	 * Tells the web service that the user tries the app without an account.
	 */
	public static WebserviceHelper<ReportAppEventRequest, Void> createTryAppRequest()
	{
		return WebserviceDataWrapper.getReportAppEventRequestHelper("try_app", null, System.currentTimeMillis());
	}

	/**
	 * Tells the web service that the user opted in to what optInID names.
	 */
	public static WebserviceHelper<ReportAppEventRequest, Void> createOptInRequest(String optInID)
	{
		return WebserviceDataWrapper.getReportAppEventRequestHelper("opt_in", optInID, System.currentTimeMillis());
	}
}
