/*
 * Sends the access_token from MyFitnessPal's result bundle to the services as a connect request.
 * Both answers hide the progress bar and refresh the screen, and only a success marks the
 * connection.
 */
package com.dradatro.android.pushup.activities;

import android.os.Bundle;

import com.dradatro.android.common.util.request.RequestBuilder;
import com.dradatro.android.networking.NetworkClient;
import com.dradatro.android.webservice.callbacks.NetworkListener;
import com.myfitnesspal.android.api.MfpAuthListener;

/**
 * MyFitnessPal authorized the diary: its access token goes to the services, and only their
 * answer marks the user connected.
 */
class AuthorizeSuccessHandler implements MfpAuthListener {

	private final PartnerSettingsActivity activity;

	AuthorizeSuccessHandler(PartnerSettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onComplete(Bundle values) {
		// The request waits for NetworkClient's single background thread, so configure must have
		// run first. The listener is called back on the main thread.
		NetworkClient.sendRequest(RequestBuilder.createConnectMfpRequest(values.getString("access_token")), new NetworkListener() {
			@Override
			public void onSuccess(int status, Object response) {
				PartnerSettingsActivity.markMfpConnected();
				PartnerSettingsActivity.setProgressVisible(activity, activity.progressBar, false);
				PartnerSettingsActivity.refreshOnUiThread(activity);
			}

			@Override
			public void onError(int status, Exception e, String message) {
				PartnerSettingsActivity.setProgressVisible(activity, activity.progressBar, false);
				// The status is the HTTP status of a refused call, or STATUS_CONNECTION_FAILED
				// when no connection was made.
				PartnerSettingsActivity.showError(activity, status, false, true);
				PartnerSettingsActivity.refreshOnUiThread(activity);
			}
		});
	}
}
