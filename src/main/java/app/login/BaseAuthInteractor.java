/*
 * Shared base for provider-specific login and registration flows. Subclasses call the protected
 * helpers, which publish AuthEvent values on resultSubject for presenters to observe. handleError
 * and handleSuccess report the outcome through AuthTracker before publishing. isNetworkAvailable
 * publishes NO_INTERNET itself when offline, so a caller only needs to stop on false.
 */
package app.login;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import at.dradatro.server.comm.resources.data.user.UserData;

import com.dradatro.android.appcontextprovider.RtApplication;
import com.dradatro.android.login.registration.RegistrationData;

/**
 * Base class for all interactors that need to authorize against the dradatro user service.
 */
public abstract class BaseAuthInteractor {
	protected final Context context;
	/**
	 * Not final, so the stream that events go to can be replaced after construction.
	 */
	protected EventSubject<AuthEvent> resultSubject;
	protected final UserData userData;
	protected int authType;

	/**
	 * authType identifies the provider: 1 dradatro, 2 facebook, 3 google_plus, 5 docomo, 6
	 * google.
	 */
	public BaseAuthInteractor(Context context, EventSubject<AuthEvent> resultSubject, UserData data, int authType) {
		this.context = context;
		this.resultSubject = resultSubject;
		this.userData = data;
		this.authType = authType;
	}

	/**
	 * Does nothing by default; subclasses override it to take in data collected on the
	 * additional-info screen.
	 */
	public void fillRegistrationData(RegistrationData data) {

	}

	/**
	 * When logged in without accepted terms this returns early, but that return ends only this
	 * method, so an overriding method that calls super still runs its own steps.
	 */
	public void execute(boolean isLoggedIn) {
		if (isLoggedIn) {
			final boolean termsAccepted = User.getInstance().termsAccepted.get();
			if (!termsAccepted) {
				return;
			}
		}
	}

	protected final boolean isNetworkAvailable(Context context) {
		ConnectivityManager connectivityManager =
			(ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		// A connection that is still connecting counts as available.
		boolean connected = activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();

		if (!connected) {
			resultSubject.onNext(new AuthEvent(AuthEvent.Type.NO_INTERNET));
		}
		return connected;
	}

	protected final void handleError(int responseCode, String email) {
		AuthTracker.trackLoginErrorForProvider(responseCode, authType);

		// A 401 maps to unauthorized. A 403 first tells the session handler about a conflicting
		// user and then publishes an event carrying the email. Any other code becomes a generic
		// LOGIN_FAILED.
		if (responseCode == 401) {
			resultSubject.onNext(new AuthEvent(AuthEvent.Type.LOGIN_ERROR_UNAUTHORIZED, authType));
		} else if (responseCode == 403) {
			if (SessionManager.instance == null) {
				SessionManager.instance = new SessionManager();
			}
			SessionManager.instance.handler.onConflictingUser(RtApplication.getInstance(), authType);
			resultSubject.onNext(new AuthEvent(AuthEvent.Type.LOGIN_ERROR_CONFLICTING_USER, authType, email));
		} else {
			resultSubject.onNext(new AuthEvent(AuthEvent.Type.LOGIN_FAILED, authType));
		}
	}

	protected final void handleSuccess(final boolean doRegister) {
		AuthTracker.trackAuthResult(authType, doRegister);

		// doRegister true publishes REGISTRATION_SUCCESS with the account from the User singleton;
		// false publishes LOGIN_SUCCESS.
		if (doRegister) {
			resultSubject.onNext(new AuthEvent(AuthEvent.Type.REGISTRATION_SUCCESS, authType,
				User.getInstance().account.get()));
		} else {
			resultSubject.onNext(new AuthEvent(AuthEvent.Type.LOGIN_SUCCESS, authType));
		}

	}

	protected final void requireTermsAcceptance() {
		resultSubject.onNext(new AuthEvent(AuthEvent.Type.NEED_TO_ACCEPT_TERMS_OF_SERVICE, authType));
	}
}
