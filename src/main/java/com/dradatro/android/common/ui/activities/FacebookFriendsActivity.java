package com.dradatro.android.common.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dradatro.android.common.ApplicationStatus;
import com.dradatro.android.common.R;

/**
 * Asks a user who logged in with Facebook to invite friends: the invitation, with a link to the
 * app's store page, goes out through the app the user picks.
 */
public class FacebookFriendsActivity extends Activity {

	private static final String STORE_URL = "https://play.google.com/store/apps/details?id=";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_facebook_friends);
	}

	public void onInviteClick(View view) {
		String appName = ApplicationStatus.getInstance().getAppname(this);
		Intent invite = new Intent(Intent.ACTION_SEND);
		invite.setType("text/plain");
		invite.putExtra(Intent.EXTRA_TEXT, getString(R.string.facebook_friends_invite_text, appName, STORE_URL + getPackageName()));
		startActivity(Intent.createChooser(invite, getString(R.string.facebook_friends_invite)));
		finish();
	}

	public void onSkipClick(View view) {
		finish();
	}
}
