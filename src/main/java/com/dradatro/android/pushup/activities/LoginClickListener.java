package com.dradatro.android.pushup.activities;

import android.content.Intent;
import android.preference.Preference;

import com.dradatro.android.common.ApplicationStatus;
import com.dradatro.android.common.facebook.FacebookApp;
import com.dradatro.android.common.ui.activities.LoginSelectionActivity;
import com.dradatro.android.common.viewmodel.User;
import com.dradatro.android.pushup.viewmodel.PushUpViewModel;

/**
 * The login entry: a logged-in user is logged out, the Facebook session closed and the user's
 * account data cleared; then, as for a user who is not logged in, the login selection opens.
 */
class LoginClickListener implements Preference.OnPreferenceClickListener {

	private final SettingsActivity activity;

	LoginClickListener(SettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		User user = PushUpViewModel.getInstance().getSettingsViewModel().getUserSettings();
		if (user.isUserLoggedIn()) {
			FacebookApp.resetLogin();
			user.loginType.restoreDefaultValue(true);
			user.id.restoreDefaultValue(true);
			user.email.restoreDefaultValue(true);
			user.password.restoreDefaultValue(true);
			user.fbAccessToken.restoreDefaultValue(true);
			user.fbAccessTokenExpirationTime.restoreDefaultValue(true);
			user.firstName.restoreDefaultValue(true);
			user.lastName.restoreDefaultValue(true);
			ApplicationStatus.getInstance().getProjectConfiguration().onUserLoggedOut();
			activity.updateLoginPreference();
		}
		activity.startActivity(new Intent(activity, LoginSelectionActivity.class));
		return true;
	}
}
