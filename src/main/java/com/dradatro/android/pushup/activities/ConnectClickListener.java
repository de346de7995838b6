package com.dradatro.android.pushup.activities;

import android.content.Intent;
import android.view.View;

import com.dradatro.android.common.ui.activities.LoginSelectionActivity;
import com.dradatro.android.common.viewmodel.ViewModel;

/**
 * The MyFitnessPal button: a user who is not logged in logs in first; a connected user is
 * disconnected at the services; otherwise MyFitnessPal is asked to authorize the diary.
 */
class ConnectClickListener implements View.OnClickListener {

	private final PartnerSettingsActivity activity;

	ConnectClickListener(PartnerSettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		if (!ViewModel.getInstance().getSettingsViewModel().getUserSettings().isUserLoggedIn()) {
			activity.startActivity(new Intent(activity, LoginSelectionActivity.class));
			return;
		}
		activity.connectButton.setEnabled(false);
		PartnerSettingsActivity.setProgressVisible(activity, activity.progressBar, true);
		if (PartnerSettingsActivity.isMfpConnected()) {
			PartnerSettingsActivity.startPartnerTask(activity);
		} else {
			PartnerSettingsActivity.authorizeDiary(activity);
		}
	}
}
