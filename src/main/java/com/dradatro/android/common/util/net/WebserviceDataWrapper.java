/*
 * Builds WebserviceHelper instances that pair the request object for one server call with a parser
 * for its JSON reply. Each factory captures its arguments in an anonymous helper. getRequest
 * builds the request body from those arguments when called and ignores its varargs. getResponse
 * turns the reply text into the response class through unmarshall, a Gson parse that returns null
 * on empty input or a parse failure. On a side typed Void, the helper sends no body or discards
 * the reply and returns null from that side.
 */
package com.dradatro.android.common.util.net;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.view.WindowManager;

import at.dradatro.server.comm.resources.data.appevents.ReportAppEventRequest;
import at.dradatro.server.comm.resources.data.apps.MeResponse;
import at.dradatro.server.comm.resources.data.auth.CheckUserExistRequest;
import at.dradatro.server.comm.resources.data.auth.CheckUserExistResponse;
import at.dradatro.server.comm.resources.data.auth.LoginFacebookUserRequest;
import at.dradatro.server.comm.resources.data.auth.LoginUserRequest;
import at.dradatro.server.comm.resources.data.auth.LoginUserResponse;
import at.dradatro.server.comm.resources.data.auth.RegisterUserRequest;
import at.dradatro.server.comm.resources.data.auth.RegisterUserResponse;
import at.dradatro.server.comm.resources.data.promotion.RedeemPromoCodeRequest;
import at.dradatro.server.comm.resources.data.promotion.RedeemPromoCodeResponse;
import at.dradatro.server.comm.resources.data.settings.AppSettings;
import at.dradatro.server.comm.resources.data.user.UserData;

import com.google.gson.Gson;
import com.dradatro.android.common.util.debug.Log;
import com.dradatro.android.common.viewmodel.User;
import com.dradatro.android.webservice.WebserviceHelper;

import java.util.Locale;
import java.util.TimeZone;

public class WebserviceDataWrapper
{
	protected final static String TAG = "webserviceDataConverter";

	/**
	 * Returns null for null or empty JSON, a null class, or any exception thrown while parsing,
	 * which is logged under TAG. Every getResponse that uses it can therefore return null.
	 */
	@SuppressWarnings("unchecked")
	protected static <T> T unmarshall(String json, Class<T> cls)
	{
		if (json != null && !json.equals("") && cls != null) {
			try {
				Gson gS = new Gson();
				return (T) gS.fromJson(json, cls);

			} catch (Exception e) {
				Log.e(WebserviceDataWrapper.TAG, "unmarshall::Ex", e);
			}
		}
		return null;
	}

	/**
	 * Email and password are captured at creation, and each getRequest call builds a new
	 * LoginUserRequest from them.
	 */
	public static WebserviceHelper<LoginUserRequest, LoginUserResponse> getLoginHelper(final String email, final String password)
	{
		WebserviceHelper<LoginUserRequest, LoginUserResponse> helper = new WebserviceHelper<LoginUserRequest, LoginUserResponse>(){
			public LoginUserRequest getRequest(Object... args)
			{
				LoginUserRequest luRequest = new LoginUserRequest();
				luRequest.setEmail(email);
				luRequest.setPassword(password);
				return luRequest;
			}

			public LoginUserResponse getResponse(String json)
			{
				return unmarshall(json, LoginUserResponse.class);
			}
		};

		return helper;
	}

	public static WebserviceHelper<LoginFacebookUserRequest, LoginUserResponse> getFbLoginHelper(final String accessToken)
	{
		WebserviceHelper<LoginFacebookUserRequest, LoginUserResponse> helper = new WebserviceHelper<LoginFacebookUserRequest, LoginUserResponse>(){
			public LoginFacebookUserRequest getRequest(Object... args)
			{
				LoginFacebookUserRequest lfuRequest = new LoginFacebookUserRequest();
				lfuRequest.setAccessToken(accessToken);
				// The token type is fixed to OAuth2.0 for every Facebook login.
				lfuRequest.setTokenType("OAuth2.0");
				return lfuRequest;
			}

			public LoginUserResponse getResponse(String json)
			{
				return unmarshall(json, LoginUserResponse.class);
			}
		};

		return helper;
	}

	public static WebserviceHelper<RedeemPromoCodeRequest, RedeemPromoCodeResponse> getPromoCodeHelper(final String code, final Context context)
	{
		WebserviceHelper<RedeemPromoCodeRequest, RedeemPromoCodeResponse> helper = new WebserviceHelper<RedeemPromoCodeRequest, RedeemPromoCodeResponse>(){
			public RedeemPromoCodeResponse getResponse(String json)
			{
				return unmarshall(json, RedeemPromoCodeResponse.class);
			}

			public RedeemPromoCodeRequest getRequest(Object... args)
			{
				RedeemPromoCodeRequest redeemPromoCode = new RedeemPromoCodeRequest();
				redeemPromoCode.setCode(code);

				// add locale
				redeemPromoCode.setLanguage(Locale.getDefault().getLanguage());

				// add deviceId
				redeemPromoCode.setUdid(((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId());

				// add screen size
				int width = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
				int height = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight();
				// Sent as the width, the letter x, then the height, for example 720x1280.
				redeemPromoCode.setScreenSize(String.valueOf(width) + "x" + String.valueOf(height));

				return redeemPromoCode;
			}
		};

		return helper;
	}

	/**
	 * Returns null for a null request, so callers must check. Otherwise getRequest returns the
	 * same object that was passed in, so later changes to it appear in the request.
	 */
	public static WebserviceHelper<RegisterUserRequest, RegisterUserResponse> getRegisterHelper(final RegisterUserRequest registerUser)
	{
		if (registerUser == null) {
			return null;
		}

		WebserviceHelper<RegisterUserRequest, RegisterUserResponse> helper = new WebserviceHelper<RegisterUserRequest, RegisterUserResponse>(){
			public RegisterUserResponse getResponse(String json)
			{
				return unmarshall(json, RegisterUserResponse.class);
			}

			public RegisterUserRequest getRequest(Object... args)
			{
				return registerUser;
			}
		};

		return helper;
	}

	/**
	 * The request is built from the user on each getRequest call, so it reflects the settings at
	 * send time; the reply is not parsed.
	 */
	public static WebserviceHelper<UserData, Void> getUserDataHelper(final User user)
	{
		WebserviceHelper<UserData, Void> helper = new WebserviceHelper<UserData, Void>(){
			public Void getResponse(String json)
			{
				return null;
			}

			public UserData getRequest(Object... args)
			{
				UserData data = getUserDataFromUser(user);
				return data;
			}
		};

		return helper;
	}

	/**
	 * Copies the profile fields from the user. The birthday must be set, because its calendar is
	 * used without a null check.
	 */
	private static UserData getUserDataFromUser(User user)
	{
		UserData userData = new UserData();

		// Adds the default time zone's offset at that instant. A birthday at local midnight in
		// UTC+2 gets 7,200,000 ms added and is sent as midnight UTC of the same date.
		userData.setBirthday(user.birthday.get().getTimeInMillis() + TimeZone.getDefault().getOffset(user.birthday.get().getTimeInMillis()));
		userData.setCountryCode(user.countryCode.get());
		userData.setFirstName(user.firstName.get());
		userData.setGender(user.gender.get());
		userData.setHeight(user.height.get());
		userData.setLastName(user.lastName.get());
		// Uses the Locale.toString form, such as en_US, unlike the bare language code in the promo
		// request.
		userData.setLocale(Locale.getDefault().toString());
		userData.setWeight(user.weight.get());
		// The unit is 0 for metric and 1 otherwise.
		userData.setUnit((byte) (user.metric.get()?0:1));

		return userData;
	}

	/**
	 * Sends no request body, and the reply is parsed into AppSettings.
	 */
	public static WebserviceHelper<Void, AppSettings> getAppSettingsHelper()
	{
		WebserviceHelper<Void, AppSettings> helper = new WebserviceHelper<Void, AppSettings>(){
			public AppSettings getResponse(String json)
			{
				return unmarshall(json, AppSettings.class);
			}

			public Void getRequest(Object... args)
			{
				return null;
			}
		};

		return helper;
	}

	/**
	 * Both identifiers are captured and set on every request built by this helper.
	 */
	public static WebserviceHelper<CheckUserExistRequest, CheckUserExistResponse> getUserExistsHelper(final String email, final long fbUserId)
	{
		WebserviceHelper<CheckUserExistRequest, CheckUserExistResponse> helper = new WebserviceHelper<CheckUserExistRequest, CheckUserExistResponse>(){
			public CheckUserExistResponse getResponse(String json)
			{
				return unmarshall(json, CheckUserExistResponse.class);
			}

			public CheckUserExistRequest getRequest(Object... args)
			{
				CheckUserExistRequest cur = new CheckUserExistRequest();
				cur.setEmail(email);
				cur.setFbUserId(fbUserId);

				return cur;
			}
		};

		return helper;
	}

	/**
	 * Parses into the apps MeResponse, not the user MeResponse that LoginNetworkListener handles.
	 */
	public static WebserviceHelper<Void, MeResponse> getAppsMeHelper()
	{
		WebserviceHelper<Void, MeResponse> helper = new WebserviceHelper<Void, MeResponse>(){
			public MeResponse getResponse(String json)
			{
				return unmarshall(json, MeResponse.class);
			}

			public Void getRequest(Object... args)
			{
				return null;
			}
		};

		return helper;
	}

	/**
	 * The date sent is the currentMillis passed in, not the time getRequest runs; the reply is
	 * discarded.
	 */
	public static WebserviceHelper<ReportAppEventRequest, Void> getReportAppEventRequestHelper(final String appEventAction, final String parameters, final long currentMillis)
	{
		WebserviceHelper<ReportAppEventRequest, Void> helper = new WebserviceHelper<ReportAppEventRequest, Void>(){
			public Void getResponse(String json)
			{
				return null;
			}

			public ReportAppEventRequest getRequest(Object... args)
			{
				ReportAppEventRequest req = new ReportAppEventRequest();
				req.setAction(appEventAction);
				req.setDate(currentMillis);
				req.setParameters(parameters);
				return req;
			}
		};

		return helper;
	}
}
