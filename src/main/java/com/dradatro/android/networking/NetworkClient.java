package com.dradatro.android.networking;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import at.dradatro.server.comm.resources.data.appevents.ReportAppEventRequest;
import at.dradatro.server.comm.resources.data.auth.CheckUserExistRequest;
import at.dradatro.server.comm.resources.data.auth.LoginFacebookUserRequest;
import at.dradatro.server.comm.resources.data.auth.LoginUserRequest;
import at.dradatro.server.comm.resources.data.auth.LoginUserResponse;
import at.dradatro.server.comm.resources.data.sportsession.RunSessionUploadRequest;
import at.dradatro.server.comm.resources.data.auth.RegisterUserRequest;
import at.dradatro.server.comm.resources.data.auth.ResetPasswordRequest;
import at.dradatro.server.comm.resources.data.ext.mfp.ConnectMfpRequest;
import at.dradatro.server.comm.resources.data.ext.mfp.DisconnectMfpRequest;

import com.google.gson.Gson;
import com.dradatro.android.common.ApplicationStatus;
import com.dradatro.android.common.util.debug.Log;
import com.dradatro.android.webservice.WebserviceHelper;
import com.dradatro.android.webservice.callbacks.NetworkListener;
import com.dradatro.android.webservice.callbacks.ProgressListener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * The app's client of its web service: each call sends its request as JSON over HTTP on a
 * background thread, one call after the other, and answers its listener on the main thread.
 * A failed connection answers with STATUS_CONNECTION_FAILED, a refused call with its HTTP status.
 */
public class NetworkClient
{
	private static final String TAG = "NetworkClient";

	/**
	 * The Java system property that, when set, replaces the base URL given to init.
	 */
	public static final String SERVICES_URL_PROPERTY = "dradatro.services.url";

	public static final int STATUS_CONNECTION_FAILED = -500;

	private static final String APP_SETTINGS_PATH = "/settings/app";

	private static final String USER_PATH = "/users/";

	// where the requests that sendRequest gets are posted to
	private static final Map<Class<?>, String> PATHS = new HashMap<Class<?>, String>();
	static
	{
		PATHS.put(ReportAppEventRequest.class, "/appevents");
		PATHS.put(LoginUserRequest.class, "/auth/login");
		PATHS.put(LoginFacebookUserRequest.class, "/auth/login/facebook");
		PATHS.put(CheckUserExistRequest.class, "/auth/checkUserExist");
		PATHS.put(RunSessionUploadRequest.class, "/sessions");
		PATHS.put(RegisterUserRequest.class, "/auth/register");
		PATHS.put(ResetPasswordRequest.class, "/auth/resetPassword");
		PATHS.put(ConnectMfpRequest.class, "/partners/mfp/connect");
		PATHS.put(DisconnectMfpRequest.class, "/partners/mfp/disconnect");
	}

	private static String baseUrl;
	private static boolean debug;
	private static final Map<String, String> headers = new LinkedHashMap<String, String>();
	// how much login the app asks for, and whether registration and social networks work
	private static int loginLevel;
	private static boolean socialEnabled;
	private static ExecutorService executor;

	public static void init(Context ctx, String url, boolean debugEnabled, String appKey, String appSecret, String appVersion,
			String deviceId, String osVersion, String deviceType)
	{
		baseUrl = url;
		debug = debugEnabled;
		headers.clear();
		headers.put("X-App-Key", appKey);
		headers.put("X-App-Secret", appSecret);
		headers.put("X-App-Version", appVersion);
		headers.put("X-Device-Id", deviceId);
		headers.put("X-Os-Version", osVersion);
		headers.put("X-Device-Type", deviceType);
	}

	/**
	 * Another base URL for the calls from now on, as a test build's deep link may give.
	 */
	public static void setBaseUrl(String url)
	{
		baseUrl = url;
	}

	public static void setLoginLevel(int level)
	{
		loginLevel = level;
	}

	public static void setSocialEnabled(boolean enabled)
	{
		socialEnabled = enabled;
	}

	/**
	 * Starts the background thread that the calls run on, once init and the setters are done.
	 */
	public static void configure()
	{
		if (executor == null)
		{
			executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
				public Thread newThread(Runnable r)
				{
					Thread thread = new Thread(r, TAG);
					thread.setDaemon(true);
					return thread;
				}
			});
		}
	}

	public static void sendAppEvent(WebserviceHelper<?, ?> event, NetworkListener listener)
	{
		sendRequest(event, listener);
	}

	/**
	 * Asks for the server's app settings; the listener gets an AppSettings object.
	 */
	public static void requestStartupData(WebserviceHelper<?, ?> request, NetworkListener listener)
	{
		execute("GET", APP_SETTINGS_PATH, request, listener);
	}

	/**
	 * Asks for the profile of a user, of the logged-in one for id 0; the listener gets a UserData object.
	 */
	public static void requestUser(WebserviceHelper<?, ?> request, NetworkListener listener)
	{
		execute("GET", USER_PATH + request.getRequest(), request, listener);
	}

	/**
	 * Logs the user in; on success the user id that the server answers becomes the app's user id.
	 */
	public static void loginDradatro(WebserviceHelper<?, ?> login)
	{
		sendRequest(login, new LoginListener());
	}

	public static void loginFacebook(WebserviceHelper<?, ?> login)
	{
		sendRequest(login, new LoginListener());
	}

	/**
	 * The listener gets a CheckUserExistResponse.
	 */
	public static void checkUser(WebserviceHelper<?, ?> request, NetworkListener listener)
	{
		sendRequest(request, listener);
	}

	/**
	 * Uploads a finished session: the listener hears -1 with the server's answer, then -3, as the
	 * app's sessions carry no photos to upload after it; a failed upload answers onError.
	 */
	public static void uploadSession(WebserviceHelper<?, ?> session, final ProgressListener listener)
	{
		sendRequest(session, new NetworkListener() {
			public void onSuccess(int status, Object response)
			{
				listener.onSuccess(-1, response);
				listener.onSuccess(-3, null);
			}

			public void onError(int status, Exception e, String message)
			{
				listener.onError(status, e, message);
			}
		});
	}

	/**
	 * Posts the request to the path of its type.
	 */
	public static void sendRequest(WebserviceHelper<?, ?> request, NetworkListener listener)
	{
		execute("POST", PATHS.get(request.getRequest().getClass()), request, listener);
	}

	private static void execute(final String method, final String path, final WebserviceHelper<?, ?> helper, final NetworkListener listener)
	{
		executor.execute(new Runnable() {
			public void run()
			{
				call(method, path, helper, listener);
			}
		});
	}

	private static void call(String method, String path, WebserviceHelper<?, ?> helper, NetworkListener listener)
	{
		String url = System.getProperty(SERVICES_URL_PROPERTY, baseUrl) + path;
		int status = STATUS_CONNECTION_FAILED;
		HttpURLConnection connection = null;
		try
		{
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setRequestMethod(method);
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(30000);
			connection.setRequestProperty("Accept", "application/json");
			for (Map.Entry<String, String> header : headers.entrySet())
			{
				if (header.getValue() != null)
				{
					connection.setRequestProperty(header.getKey(), header.getValue());
				}
			}
			if (method.equals("POST"))
			{
				String json = new Gson().toJson(helper.getRequest());
				if (debug)
				{
					Log.d(TAG, method + " " + url + " " + json);
				}
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
				OutputStream out = connection.getOutputStream();
				out.write(json.getBytes("UTF-8"));
				out.close();
			}
			status = connection.getResponseCode();
			String body = read(status < 400 ? connection.getInputStream() : connection.getErrorStream());
			connection.disconnect();
			if (debug)
			{
				Log.d(TAG, method + " " + url + " answered " + status + " " + body);
			}
			if (status >= 200 && status < 300)
			{
				answer(listener, status, helper.getResponse(body), null, null);
			}
			else
			{
				answer(listener, status, null, new IOException("HTTP " + status + " for " + path), body);
			}
		}
		catch (IOException e)
		{
			Log.e(TAG, "call::" + method + " " + url + " failed", e);
			answer(listener, status, null, e, e.getMessage());
		}
		finally
		{
			if (connection != null)
			{
				connection.disconnect();
			}
		}
	}

	private static String read(InputStream in) throws IOException
	{
		if (in == null)
		{
			return "";
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int count;
		while ((count = in.read(buffer)) != -1)
		{
			bytes.write(buffer, 0, count);
		}
		in.close();
		return bytes.toString("UTF-8");
	}

	// calls the listener back on the main thread
	private static void answer(final NetworkListener listener, final int status, final Object response, final Exception e, final String message)
	{
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run()
			{
				if (e == null)
				{
					listener.onSuccess(status, response);
				}
				else
				{
					listener.onError(status, e, message);
				}
			}
		});
	}

	/**
	 * Keeps the user id of a login that the server accepted; a refused login changes nothing.
	 */
	private static class LoginListener implements NetworkListener
	{
		@Override
		public void onSuccess(int status, Object response)
		{
			ApplicationStatus.getInstance().getProjectConfiguration().setUserId(((LoginUserResponse) response).getUserId());
		}

		@Override
		public void onError(int status, Exception e, String message)
		{
			Log.d(TAG, "login refused, status " + status + ": " + message);
		}
	}
}
