/*
 * Runs the Facebook flow. login() checks connectivity and authorizes with the Facebook app. The
 * login listener then requests the profile, and the profile listener stores it in meResponse and
 * asks the webservice whether the user exists; CheckUserExistsCallback publishes the answer. A
 * later execute() call logs in or registers using the stored profile. Registration builds UserData
 * from the profile, loads the avatar synchronously, then sends the request, asks for terms
 * acceptance, or publishes REGISTRATION_MISSING_USER_DATA. fillRegistrationData resumes
 * registration with completed form data.
 */
package app.login;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import at.dradatro.server.comm.resources.data.auth.RegisterUserRequest;
import at.dradatro.server.comm.resources.data.user.UserData;

import com.dradatro.android.common.facebook.FacebookApp;
import com.dradatro.android.interfaces.FacebookLoginListener;
import com.dradatro.android.interfaces.FacebookMeResponse;
import com.dradatro.android.login.registration.RegistrationData;
import com.dradatro.android.webservice.Webservice;

import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Interactor logic for Facebook.
 * Authorizes with Facebook, requests the user's profile
 * and then logs in or registers the user with the webservice.
 */
public final class FacebookInteractor extends BaseAuthInteractor {
	/**
	 * Profile from Facebook, set by a successful profile request or built by fillRegistrationData;
	 * null before either happens.
	 */
	public FacebookMeResponse meResponse;
	private final FacebookLoginListener loginListener;
	/**
	 * loginListener refers to this field although it is assigned later in the constructor; that
	 * works because the listener reads it only once login succeeds.
	 */
	final FacebookApp.MeResponseListener meResponseListener;

	public FacebookInteractor(final Context context, final EventSubject<AuthEvent> resultSubject, final UserData userData) {
		// Auth type 2 identifies Facebook.
		super(context, resultSubject, userData, 2);

		loginListener = new FacebookLoginListener() {

			@Override
			public void onLoginSucceeded(final String accessToken, final long userId) {
				FacebookAppProvider.getFacebookApp(FacebookInteractor.this.context).requestMe(meResponseListener);
			}

			@Override
			public void onLoginFailed(final boolean isCanceled, final Exception ex) {
				// A cancellation is reported without analytics; a real failure records a failed
				// connect state and the exception.
				if (isCanceled) {
					FacebookInteractor.this.resultSubject.onNext(new AuthEvent(AuthEvent.Type.USER_CANCELLED));
					return;
				}

				Analytics.trackState("facebook_connect", "User", false);
				Analytics.trackException("user_facebook_connect_error", ex);
				FacebookInteractor.this.resultSubject.onNext(new AuthEvent(AuthEvent.Type.LOGIN_ERROR_PROVIDER_CONNECTION));
			}
		};

		meResponseListener = new FacebookApp.MeResponseListener() {

			@Override
			public void onSuccess(final FacebookMeResponse response) {

				// Email problems (null, empty, or not matching the pattern) are only tracked; the
				// flow continues either way, and registration later decides whether the email is
				// usable.
				String mailAddress = response.getEmail();
				if (mailAddress == null) {
					Analytics.trackEvent("login_facebook_email_invalid",
						new EventParam("rt_login_fb_email_invalid_reason", "null"));
				} else {
					if (mailAddress.equals("")) {
						Analytics.trackEvent("login_facebook_email_invalid",
							new EventParam("rt_login_fb_email_invalid_reason", "empty"));
					} else if (!Validators.Email.PATTERN.matcher(mailAddress).matches()) {
						Analytics.trackEvent("login_facebook_email_invalid",
							new EventParam("rt_login_fb_email_invalid_reason", "invalid"));
					}
				}

				Analytics.trackState("facebook_connect", "User", true);
				meResponse = response;
				long id = response.getId();
				// The existence check sends only the Facebook id, with no email.
				Webservice.checkUserExists(new UserExistsRequest(null, id), new CheckUserExistsCallback(FacebookInteractor.this));
			}

			@Override
			public void onError(final int errorId) {
				Analytics.trackState("facebook_connect", "User", false);
				Analytics.trackEvent("user_facebook_connect_error", new EventParam("rt_user_connect_error_code", errorId));
				FacebookInteractor.this.resultSubject.onNext(new AuthEvent(AuthEvent.Type.LOGIN_ERROR_PROVIDER_CONNECTION));
			}
		};
	}

	public void login(Activity activity) {
		// prepare and call... fb login and then check if user exist in dradatro...
		if (isNetworkAvailable(activity)) {
			FacebookAppProvider.getFacebookApp(context).authorize(activity, loginListener);
		}
	}

	@Override
	public void execute(boolean isLoggedIn) {
		super.execute(isLoggedIn);

		// isLoggedIn true registers and false logs in, both from the stored meResponse, which may
		// still be null.
		if (isLoggedIn) {
			registerWithFacebook(meResponse);
		} else {
			loginWithFacebook(meResponse);
		}
	}

	@Override
	public void fillRegistrationData(RegistrationData data) {
		super.fillRegistrationData(data);
		// With no fetched profile, a new one keyed by the form's provider user id is created; the
		// form values then overwrite the profile fields.
		if (meResponse == null) {
			this.meResponse = new FacebookMeResponse();
			this.meResponse.setId(data.providerUserId);
		}
		this.meResponse.setGender(data.gender);
		Calendar calendar = Calendar.getInstance();
		// data.birthday is read as epoch milliseconds.
		calendar.setTimeInMillis(data.birthday);
		this.meResponse.setBirthday(calendar);
		this.meResponse.setEmail(data.email);
		this.meResponse.setFirstName(data.firstName);
		this.meResponse.setLastName(data.lastName);
		registerWithFacebook(meResponse);
	}

	private void loginWithFacebook(final FacebookMeResponse meResponse) {
		AppLogger.forTag("FacebookInteractor").info("loginWithFacebook called!");
		FacebookLoginCallback callback = new FacebookLoginCallback(this,
			Webservice.LoginV2Provider.Facebook, context, meResponse);
		// Login sends only the current Facebook token; the profile goes to the callback for its
		// email.
		String token = FacebookAppProvider.getFacebookApp(context).getToken();
		Webservice.loginV2(null, new FacebookLoginRequest(token), callback);
	}

	private void registerWithFacebook(final FacebookMeResponse meResponse) {
		AppLogger.forTag("FacebookInteractor").info("LRH registerWithFacebook called!");
		final RegisterUserRequest request = new RegisterUserRequest();
		String gender = "";
		// A null profile ends registration at once with REGISTRATION_FAILED.
		if (meResponse == null) {
			resultSubject.onNext(new AuthEvent(AuthEvent.Type.REGISTRATION_FAILED));
			return;
		}
		if (meResponse.getGender() != null) {
			// Gender is normalised case-insensitively to M or F; any other value, including null,
			// leaves an empty string.
			if (meResponse.getGender().equalsIgnoreCase("male") || meResponse.getGender().equalsIgnoreCase("M")) {
				gender = "M";
			} else if (meResponse.getGender().equalsIgnoreCase("female") || meResponse.getGender().equalsIgnoreCase("F")) {
				gender = "F";
			}
		}

		String countryCode = DisplayUtils.getCountryCode(context);

		UserData ud = new UserData();
		ud.setFirstName(meResponse.getFirstName());
		ud.setLastName(meResponse.getLastName());
		ud.setGender(gender);
		if (meResponse.getBirthday() != null) {
			// Adds the default zone's offset at that instant. For example, local midnight in UTC+2
			// becomes midnight UTC of the same calendar date.
			ud.setBirthday(meResponse.getBirthday().getTimeInMillis() + TimeZone.getDefault().getOffset(meResponse.getBirthday().getTimeInMillis()));
		}
		ud.setLocale(Locale.getDefault().toString());
		ud.setCountryCode(countryCode);
		// Unit 0 for metric countries, 1 otherwise.
		ud.setUnit((byte) (FormLayout.isMetricCountry(countryCode) ? 0 : 1));
		ud.setAgbAccepted(true);
		ud.setTimeZone(TimeZone.getDefault().getID());

		// The token and its OAuth2.0 type are attached only when the token is non-null and
		// non-empty.
		if (FacebookAppProvider.getFacebookApp(context).getToken() != null &&
			!FacebookAppProvider.getFacebookApp(context).getToken().equals("")
			) {
			request.setTokenType("OAuth2.0");
			request.setAccessToken(FacebookAppProvider.getFacebookApp(context).getToken());
		}

		request.setUserData(ud);

		final RegistrationRequestTask requestTask = new RegistrationRequestTask(context);
		requestTask.listener = new RegistrationRequestTask.RegistrationRequestListener() {
			@Override
			public void onSuccess() {
				handleSuccess(true);
			}

			@Override
			public void onError(final int errorId, final RegistrationResult registrationResult) {
				AuthTracker.trackRegistrationError(errorId, "facebook");

				final AuthEvent.Type errorType;
				// SERVER_ERROR is reported as unauthorized and USER_ALREADY_EXISTS as a
				// conflicting user; unlisted results become REGISTRATION_FAILED.
				switch (registrationResult) {
					case NO_INTERNET:
						errorType = AuthEvent.Type.NO_INTERNET;
						break;
					case SERVER_ERROR:
						errorType = AuthEvent.Type.LOGIN_ERROR_UNAUTHORIZED;
						break;
					case USER_ALREADY_EXISTS:
						errorType = AuthEvent.Type.LOGIN_ERROR_CONFLICTING_USER;
						break;
					default:
						errorType = AuthEvent.Type.REGISTRATION_FAILED;
						break;
				}
				// Only the conflicting-user event carries auth type 2 and the profile email.
				if (errorType == AuthEvent.Type.LOGIN_ERROR_CONFLICTING_USER) {
					resultSubject.onNext(new AuthEvent(errorType, 2, FacebookInteractor.this.meResponse.getEmail()));
				} else {
					resultSubject.onNext(new AuthEvent(errorType));
				}
			}
		};

		final String avatarUrl = String.format("https://graph.facebook.com/%s/picture?width=800&height=800", meResponse.getId());
		String avatarPath = null;
		try {
			final ImageRequest imageRequest = ImageRequest.create(context);
			imageRequest.url = avatarUrl;
			// Blocks until the image loads. Any failure is logged and registration continues
			// without an avatar path, because the finally block runs either way.
			avatarPath = ImageLoader.load(imageRequest).get();
		} catch (Exception e) {
			AppLogger.forTag("FacebookInteractor").error(e, "Load User Avatar in Backgorund");
		} finally {
			registerWithFacebookAndImage(meResponse, requestTask, request, avatarPath);
		}
	}

	private void registerWithFacebookAndImage(final FacebookMeResponse meResponse, final RegistrationRequestTask requestTask,
												final RegisterUserRequest request, final String avatarUrl) {
		AppLogger.forTag("FacebookInteractor").info("LRH registerWithFacebookAndImage called");
		final UserData data = request.getUserData();
		// Avatar path and email are copied only when non-empty.
		if (!TextUtils.isEmpty(avatarUrl)) {
			data.setAvatarUrl(avatarUrl);
		}

		if (!TextUtils.isEmpty(meResponse.getEmail())) {
			data.setEmail(meResponse.getEmail());
		}

		// if birthday is already known than we will not ask for it.
		if (StringUtils.isValidBirthday(userData != null ? userData.getBirthday() : null)) {
			data.setBirthday(userData != null ? userData.getBirthday() : null);
		}

		// if gender is known than we will not ask for it.
		if (StringUtils.isValidGender(userData != null ? userData.getGender() : null)) {
			data.setGender(userData != null ? userData.getGender() : null);
		}

		// if all the data is there, we don't need to ask any more questions to the user
		if (!TextUtils.isEmpty(meResponse.getEmail()) && StringUtils.isValidBirthday(data.getBirthday()) && StringUtils.isValidGender(data.getGender())) {

			if (!User.getInstance().termsAccepted.get()) {
				requireTermsAcceptance();
				return;
			}

			requestTask.avatarUrl = avatarUrl;
			request.setEmail(meResponse.getEmail());
			requestTask.request = request;
			requestTask.execute();
		} else {
			// If there is still something missing we will ask it in the additional data
			// step
			RegistrationData registrationData = new RegistrationData(data.getFirstName(), data.getLastName(),
				data.getEmail(), data.getBirthday(), data.getGender(), 2, data.getAvatarUrl());
			registrationData.providerUserId = meResponse.getId();

			resultSubject.onNext(new AuthEvent(AuthEvent.Type.REGISTRATION_MISSING_USER_DATA, registrationData));
		}
	}
}
