/*
 * Wraps the WebserviceDataWrapper factories, so that each web service call gets a WebserviceHelper
 * that builds its request and parses its answer. The calls are an app event with an action and a
 * time, a login with email and password, and a Facebook login with an access token.
 */
package com.dradatro.android.pushup.network;

import at.dradatro.server.comm.resources.data.appevents.ReportAppEventRequest;
import at.dradatro.server.comm.resources.data.auth.LoginFacebookUserRequest;
import at.dradatro.server.comm.resources.data.auth.LoginUserRequest;
import at.dradatro.server.comm.resources.data.auth.LoginUserResponse;

import com.dradatro.android.common.util.net.WebserviceDataWrapper;
import com.dradatro.android.webservice.WebserviceHelper;

/**
 * Builds the app events and the logins that the app sends to the web service.
 */
public class EventFactory
{
	public static WebserviceHelper<ReportAppEventRequest, Void> createEvent(String action, long time)
	{
		// Only the action and the time describe the event.
		return WebserviceDataWrapper.getReportAppEventRequestHelper(action, null, time);
	}

	public static WebserviceHelper<LoginUserRequest, LoginUserResponse> createLoginEvent(String email, String password)
	{
		return WebserviceDataWrapper.getLoginHelper(email, password);
	}

	public static WebserviceHelper<LoginFacebookUserRequest, LoginUserResponse> createFacebookLoginEvent(String accessToken)
	{
		return WebserviceDataWrapper.getFbLoginHelper(accessToken);
	}
}
