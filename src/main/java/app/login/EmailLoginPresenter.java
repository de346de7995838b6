/*
 * Drives the email login screen. login() validates the input, then sends either a password reset
 * or a login request. Results arrive asynchronously on the interactor's resultSubject, which the
 * constructor subscribes to and turns into view updates on the main thread. The
 * passwordResetPending flag is set by forgotPassword and cleared when a reset result arrives or a
 * back press is handled; it switches login() between its two modes and decides back behaviour.
 * onDestroy releases the subscription.
 */
package app.login;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dradatro.android.login.email.EmailLoginContract;
import com.dradatro.android.webservice.Webservice;

import org.greenrobot.eventbus.EventBus;

/**
 * Presenter for the email login form.
 */
public final class EmailLoginPresenter extends EmailLoginContract.Presenter {

	private final EmailLoginInteractor interactor;
	/**
	 * Holds the result subscription so onDestroy can unsubscribe it.
	 */
	SubscriptionGroup subscriptions;
	/**
	 * True while the reset form is shown; it makes login() send a reset instead of a login.
	 */
	private boolean passwordResetPending;

	public EmailLoginPresenter(final EmailLoginInteractor interactor) {
		this.interactor = interactor;
		subscriptions = new SubscriptionGroup();

		subscriptions.add(interactor.resultSubject.hide()
			.subscribeOn(IoSchedulers.get())
			.observeOn(MainThreadSchedulers.get())
			.subscribe(result -> {
				// Result types not listed here are ignored, so they leave any progress indicator
				// visible.
				switch (result.type) {
					case LOGIN_SUCCESS:
						getView().showLoginSuccess();
						getView().finishLogin();
						break;
					// Success and failure of a reset show the same confirmation message, and both
					// leave reset mode.
					case RESET_PASSWORD_SUCCESS:
					case RESET_PASSWORD_FAILURE:
						getView().hideProgress();
						getView().showMessage(R.string.forgot_password_confirmation_message);
						passwordResetPending = false;
						getView().hidePasswordReset();
						break;
					case LOGIN_FAILED_INVALID_CREDENTIALS:
						getView().hideProgress();
						getView().showErrorDialog(R.string.email_login_error_login_failed_title, R.string.email_login_error_login_failed_message);
						break;
					case LOGIN_FAILED_SYSTEM_ERROR:
						getView().hideProgress();
						getView().showErrorDialog(R.string.login_error_dradatro_server_generic_title, R.string.login_error_dradatro_server_generic_message);
						break;
					case NO_INTERNET:
						getView().hideProgress();
						getView().showErrorDialog(R.string.login_error_no_connection_title, R.string.login_error_no_connection_message);
						break;
				}
			})
		);
	}

	@Override
	public void onDestroy() {
		subscriptions.unsubscribe();
	}

	public void login(final String email, final String password) {
		// validate the input first
		boolean emailValid = StringUtils.isValidEmail(email);
		boolean passwordEntered = false;
		if (password != null && password.length() > 0) {
			passwordEntered = true;
		}

		getView().hideErrors();

		// Reset mode takes precedence: with a valid email a reset is sent even if a password was
		// typed.
		if (passwordResetPending && emailValid) {
			// user wants to reset the password
			getView().hideKeyboard();
			getView().showProgress();
			// Connectivity is checked inline. When offline, NO_INTERNET is pushed onto the same
			// subject, so the subscriber hides the progress indicator and shows the error.
			NetworkInfo activeNetworkInfo = ((ConnectivityManager) interactor.context.getSystemService("connectivity"))
				.getActiveNetworkInfo();
			if (activeNetworkInfo == null || !activeNetworkInfo.isConnectedOrConnecting()) {
				interactor.resultSubject.onNext(new EmailLoginResult(EmailLoginResult.Type.NO_INTERNET));
				return;
			}
			Webservice.resetPassword(new PasswordResetRequest(email), new PasswordResetListener(interactor));
		} else if (emailValid && passwordEntered) {
			// user wants to login
			getView().hideKeyboard();
			getView().showProgress();
			NetworkInfo activeNetworkInfo = ((ConnectivityManager) interactor.context.getSystemService("connectivity"))
				.getActiveNetworkInfo();
			if (activeNetworkInfo == null || !activeNetworkInfo.isConnectedOrConnecting()) {
				interactor.resultSubject.onNext(new EmailLoginResult(EmailLoginResult.Type.NO_INTERNET));
				return;
			}
			// Any Facebook session is logged out before an email login starts.
			FacebookAppProvider.getFacebookApp(interactor.context).logout();
			EmailLoginCallback callback = new EmailLoginCallback(interactor, Webservice.LoginV2Provider.Dradatro,
				interactor.context, email);
			Webservice.loginV2(new EmailLoginRequest(email, password), null, callback);
		} else {
			// error
			if (!emailValid) {
				validateEmail(email);
			} else if (!passwordEntered) {
				getView().showErrorDialog(R.string.email_login_error_login_failed_title, R.string.email_login_error_login_failed_message);
			}

			if (password == null || password.isEmpty()) {
			}
		}
	}

	public void forgotPassword() {
		passwordResetPending = true;
		if (SessionManager.instance == null) {
			SessionManager.instance = new SessionManager();
		}
		// The tracking event is posted only when a session handler exists; the reset form is shown
		// either way.
		if (SessionManager.instance.handler != null) {
			EventBus.getDefault().post(new TrackingEvent("forgot_password"));
		}
		getView().showPasswordReset();
	}

	/**
	 * Navigates back only outside reset mode; handleBackPressed covers the reset case.
	 */
	public void onBackPressed() {
		if (!passwordResetPending) {
			getView().navigateBack();
		}
	}

	/**
	 * Returns true when it consumed the back press by leaving reset mode, telling the caller not
	 * to handle it further.
	 */
	public boolean handleBackPressed() {
		if (passwordResetPending) {
			getView().hidePasswordReset();
			passwordResetPending = false;
			return true;
		}
		return false;
	}

	/**
	 * Always shows the email error; the null-or-empty check that follows has no further effect.
	 */
	private void validateEmail(final String email) {
		getView().showEmailError();

		boolean emailValid = true;
		if (email == null || email.isEmpty()) {
			emailValid = false;
		}

		if (emailValid) {
		}
	}
}
