package app.login;

import at.dradatro.server.comm.resources.data.auth.CheckUserExistResponse;

/**
 * Checks if the user exists in dradatro or not.
 */
public final class CheckUserExistsCallback implements RemoteSettingsListener {
	final BaseAuthInteractor interactor;

	public CheckUserExistsCallback(BaseAuthInteractor interactor) {
		this.interactor = interactor;
	}

	@Override
	public void onError(int statusCode, Exception exception, String responseContent) {
		// Errors are reported with the interactor's own auth type.
		interactor.resultSubject.onNext(new AuthEvent(AuthEvent.Type.LOGIN_FAILED, interactor.authType));
	}

	@Override
	public void onSuccess(int id, Object webserviceResponse) {
		CheckUserExistResponse response = (CheckUserExistResponse) webserviceResponse;

		// A missing response or a missing exists flag counts as "user does not exist".
		if ((response != null) && (response.getExists() != null) && response.getExists()) {
			interactor.resultSubject.onNext(new AuthEvent(AuthEvent.Type.USER_EXISTS, interactor.authType));
		} else {
			// user does not exist
			interactor.resultSubject.onNext(new AuthEvent(AuthEvent.Type.USER_NOT_EXISTS, interactor.authType));
		}
	}
}
