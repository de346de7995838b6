package com.dradatro.android.common.util.requests;

import at.dradatro.server.comm.resources.data.appevents.ReportAppEventRequest;
import at.dradatro.server.comm.resources.data.auth.CheckUserExistRequest;
import at.dradatro.server.comm.resources.data.auth.CheckUserExistResponse;
import at.dradatro.server.comm.resources.data.settings.AppSettings;

import com.dradatro.android.common.util.net.WebserviceDataWrapper;
import com.dradatro.android.webservice.WebserviceHelper;

/**
 * The web service requests of the start and the registration screens.
 */
public class RegistrationRequests
{
	/**
	 * The server's app settings, asked for on every start.
	 */
	public static WebserviceHelper<Void, AppSettings> createStartupRequest()
	{
		return WebserviceDataWrapper.getAppSettingsHelper();
	}

	/**
	 * Tells the web service that the user put the registration off ("remind me later").
	 */
	public static WebserviceHelper<ReportAppEventRequest, Void> createRequest()
	{
		return WebserviceDataWrapper.getReportAppEventRequestHelper("registration_remind_later", null, System.currentTimeMillis());
	}

	/**
	 * Whether a user with this email, or this Facebook user id (-1 for none), is registered.
	 */
	public static WebserviceHelper<CheckUserExistRequest, CheckUserExistResponse> createCheckUserRequest(String email, Long fbUserId)
	{
		return WebserviceDataWrapper.getUserExistsHelper(email, fbUserId.longValue());
	}
}
