/*
 * Lets the user connect or disconnect Facebook with one button whose label follows the stored
 * access token. onCreate binds the views and sets the first state. A click either clears the token
 * and its expiry at once, or disables the button and starts the login. Each of the login's three
 * callbacks ends in updateFacebookState, which re-enables the button. The callbacks write the
 * token into the same user settings object that the click checked.
 */
package com.dradatro.android.pushup.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.dradatro.android.common.facebook.FacebookApp;
import com.dradatro.android.common.facebook.FacebookLoginListener;
import com.dradatro.android.common.viewmodel.User;
import com.dradatro.android.pushup.pro.R;
import com.dradatro.android.pushup.viewmodel.PushUpViewModel;

/**
 * The user's social network accounts: the Facebook account is connected through the Facebook
 * login and kept as the user's access token, or disconnected again.
 */
public class SocialNetworkSettingsActivity extends Activity {

	private TextView facebookText;
	private Button facebookButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.settings_social_network_accounts);
		setContentView(R.layout.settings_social_networks);
		facebookText = (TextView) findViewById(R.id.settings_social_networks_txt_facebook);
		facebookButton = (Button) findViewById(R.id.settings_social_networks_btn_facebook);
		facebookButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onFacebookClick();
			}
		});
		updateFacebookState();
	}

	final void onFacebookClick() {
		// This is fetched once and captured as final, so the login callbacks write into the same
		// settings object that was checked.
		final User user = PushUpViewModel.getInstance().getSettingsViewModel().getUserSettings();
		if (user.hasFacebookAccessToken()) {
			// Disconnecting needs no callback. The login is reset and both token fields go back to
			// their defaults before the labels are refreshed.
			FacebookApp.resetLogin();
			user.fbAccessToken.restoreDefaultValue(true);
			user.fbAccessTokenExpirationTime.restoreDefaultValue(true);
			updateFacebookState();
			return;
		}
		// The button is disabled so a second tap cannot start another login while one is pending.
		// updateFacebookState re-enables it in every callback.
		facebookButton.setEnabled(false);
		FacebookApp.login(this, new FacebookLoginListener() {
			@Override
			public void onLoginSuccess(String accessToken) {
				user.fbAccessToken.set(accessToken);
				user.fbAccessTokenExpirationTime.set(FacebookApp.getTokenExpirationTime());
				updateFacebookState();
			}

			@Override
			public void onLoginCancelled() {
				updateFacebookState();
			}

			@Override
			public void onLoginError(String message) {
				Toast.makeText(SocialNetworkSettingsActivity.this, message, Toast.LENGTH_LONG).show();
				updateFacebookState();
			}
		});
	}

	final void updateFacebookState() {
		if (PushUpViewModel.getInstance().getSettingsViewModel().getUserSettings().hasFacebookAccessToken()) {
			facebookText.setText(R.string.settings_facebook_connected);
			facebookButton.setText(R.string.disconnect);
		} else {
			facebookText.setText(R.string.settings_facebook_not_connected);
			facebookButton.setText(R.string.connect);
		}
		facebookButton.setEnabled(true);
	}
}
