/*
 * Sends the disconnect request built by RequestBuilder.createDisconnectMfpRequest through
 * NetworkClient and handles its answer. On success the link is marked disconnected; on either
 * answer the progress bar is hidden and the screen refreshed. On an error the status is shown
 * instead, and the link stays marked as before.
 */
package com.dradatro.android.pushup.activities;

import com.dradatro.android.common.util.request.RequestBuilder;
import com.dradatro.android.networking.NetworkClient;
import com.dradatro.android.webservice.callbacks.NetworkListener;

/**
 * Ends the user's MyFitnessPal connection at the services; only their answer unmarks it here.
 */
class PartnerTask implements Runnable {

	private final PartnerSettingsActivity activity;

	PartnerTask(PartnerSettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		NetworkClient.sendRequest(RequestBuilder.createDisconnectMfpRequest(), new NetworkListener() {
			@Override
			public void onSuccess(int status, Object response) {
				// The mark is set before the refresh so the refreshed screen already shows the
				// link as disconnected.
				PartnerSettingsActivity.markMfpDisconnected();
				PartnerSettingsActivity.setProgressVisible(activity, activity.progressBar, false);
				PartnerSettingsActivity.refreshOnUiThread(activity);
			}

			@Override
			public void onError(int status, Exception e, String message) {
				PartnerSettingsActivity.setProgressVisible(activity, activity.progressBar, false);
				// With no mark changed, the refresh that follows shows the connection unchanged,
				// so the button reflects the old state.
				PartnerSettingsActivity.showError(activity, status, false, false);
				PartnerSettingsActivity.refreshOnUiThread(activity);
			}
		});
	}
}
