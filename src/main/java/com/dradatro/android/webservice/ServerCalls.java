package com.dradatro.android.webservice;

import com.dradatro.android.networking.NetworkClient;
import com.dradatro.android.webservice.callbacks.NetworkListener;

/**
 * The web service calls of the login screen, made through NetworkClient. Listeners are answered on
 * the main thread.
 */
public class ServerCalls
{
	public static void setBaseUrl(String url)
	{
		NetworkClient.setBaseUrl(url);
	}

	/**
	 * Logs the saved user in again, so the calls that follow are made for that user.
	 */
	public static void setUserCredentials(WebserviceHelper<?, ?> login)
	{
		NetworkClient.loginDradatro(login);
	}

	public static void setFacebookCredentials(WebserviceHelper<?, ?> login)
	{
		NetworkClient.loginFacebook(login);
	}

	public static void getAppSettings(WebserviceHelper<?, ?> request, NetworkListener listener)
	{
		NetworkClient.requestStartupData(request, listener);
	}

	public static void getUser(WebserviceHelper<?, ?> request, NetworkListener listener)
	{
		NetworkClient.requestUser(request, listener);
	}

	public static void checkUserExists(WebserviceHelper<?, ?> request, NetworkListener listener)
	{
		NetworkClient.checkUser(request, listener);
	}

	/**
	 * @param credentials not used: the request carries the email and password
	 */
	public static void login(WebserviceHelper<?, ?> login, Object credentials, NetworkListener listener)
	{
		NetworkClient.sendRequest(login, listener);
	}

	/**
	 * @param credentials not used: the request carries the access token
	 */
	public static void loginFacebook(Object credentials, WebserviceHelper<?, ?> login, NetworkListener listener)
	{
		NetworkClient.sendRequest(login, listener);
	}

	public static void register(WebserviceHelper<?, ?> registration, NetworkListener listener)
	{
		NetworkClient.sendRequest(registration, listener);
	}

	public static void resetPassword(WebserviceHelper<?, ?> request, NetworkListener listener)
	{
		NetworkClient.sendRequest(request, listener);
	}

	public static void startTryApp(WebserviceHelper<?, ?> appEvent, NetworkListener listener)
	{
		NetworkClient.sendAppEvent(appEvent, listener);
	}

	public static void sendOptIn(WebserviceHelper<?, ?> appEvent, NetworkListener listener)
	{
		NetworkClient.sendAppEvent(appEvent, listener);
	}
}
