/*
 * Reports authentication outcomes to analytics. Failed registrations and logins record a failed
 * state plus an error event tagged with provider and error code. Successful results record a
 * success state and notify the session handler held by the lazily created SessionManager
 * singleton. trackLoginErrorForProvider turns a numeric auth type into a provider name before
 * delegating.
 */
package app.login;

import com.dradatro.android.appcontextprovider.RtApplication;

public final class AuthTracker {

	public static void trackRegistrationError(int errorCode, String provider) {
		EventParam param = new EventParam("rt_user_authentication_provider", provider);
		EventParam param2 = new EventParam("rt_user_registration_error_code", errorCode);
		Analytics.trackState("registration", "User", false);
		Analytics.trackEvent("user_registration_error", param, param2);
	}

	public static void trackAuthResult(int authType, boolean isNewUser) {
		// New users are reported as registration and passed to handler.onRegister; returning users
		// are reported as login.
		if (isNewUser) {
			Analytics.trackState("registration", "User", true);
			if (SessionManager.instance == null) {
				SessionManager.instance = new SessionManager();
			}
			SessionHandler handler = SessionManager.instance.handler;
			RtApplication.getInstance();
			handler.onRegister(authType);
		} else {
			Analytics.trackState("login", "User", true);
			if (SessionManager.instance == null) {
				SessionManager.instance = new SessionManager();
			}
			// The login callback is made only when a session handler is set.
			if (SessionManager.instance.handler != null) {
				if (SessionManager.instance == null) {
					SessionManager.instance = new SessionManager();
				}
				SessionManager.instance.handler.onLogin(RtApplication.getInstance(), authType, null);
			}
		}
	}

	public static void trackLoginErrorForProvider(int webserviceGlobalErrorCode, int authType) {
		final String provider;
		// Example: authType 3 yields "google_plus"; any unlisted value, such as 4, yields an empty
		// provider string.
		if (authType == 2) {
			provider = "facebook";
		} else if (authType == 3) {
			provider = "google_plus";
		} else if (authType == 5) {
			provider = "docomo";
		} else if (authType == 6) {
			provider = "google";
		} else if (authType == 1) {
			provider = "dradatro";
		} else {
			provider = "";
		}
		trackLoginError(webserviceGlobalErrorCode, provider);
	}

	private static void trackLoginError(int errorCode, String provider) {
		EventParam param = new EventParam("rt_user_authentication_provider", provider);
		EventParam param2 = new EventParam("rt_user_login_error_code", errorCode);
		Analytics.trackState("login", "User", false);
		Analytics.trackEvent("user_login_error", param, param2);
	}


}
