/*
 * Shows the entry screen where a user picks email sign-up, Facebook sign-up, existing-account
 * login or postponing registration, and routes them to the matching next activity. Email sign-up
 * and the already-member path finish this activity once the next one is started. Facebook sign-up
 * stays here with a progress view shown until FacebookAuthListener reports back, fed by the
 * results that onActivityResult forwards. The static helpers and handleFacebookRegistration post
 * their UI work through runOnUiThread, so listener callbacks may reach them from any thread.
 * Remind-me-later sends the user either to the terms screen or straight to the main activity, then
 * fires a registration request.
 */
package com.dradatro.android.common.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Toast;

import com.dradatro.android.common.ApplicationStatus;
import com.dradatro.android.common.Ids;
import com.dradatro.android.common.Strings;
import com.dradatro.android.common.facebook.FacebookUtil;
import com.dradatro.android.common.facebook.MeResponse;
import com.dradatro.android.common.ui.activities.base.DradatroBaseFragmentActivity;
import com.dradatro.android.common.util.LaunchHelper;
import com.dradatro.android.common.util.requests.RegistrationRequests;
import com.dradatro.android.networking.NetworkClient;
import com.dradatro.android.pushup.activities.FitnessAppLoginActivity;

public class LoginSelectionActivity extends DradatroBaseFragmentActivity
{
	/**
	 * Cached progress indicator, looked up lazily by setProgressVisible, so it stays null until
	 * the first show or hide.
	 */
	private View progressView;

	@Override
	public void onCreate(Bundle b)
	{
		super.onCreate(b);
		setContentView(com.dradatro.android.common.Layouts.activity_login_selection);
		ApplicationStatus.getInstance().getProjectConfiguration().getTrackingReporter();
		// The optional view is hidden on every creation, and nothing else in this class makes it
		// visible again.
		findViewById(Ids.login_selection_optional_view).setVisibility(View.GONE);
	}

	public void onSignUpWithEmail(View view)
	{
		ApplicationStatus.getInstance().getProjectConfiguration().getTrackingReporter();
		ApplicationStatus.getInstance().getProjectConfiguration().getTrackingProvider();
		com.dradatro.android.common.util.tracking.screen.ScreenTracker.reportRegisterEmail();
		com.dradatro.android.common.analytics.EventTracker.trackEvent("Register.Email");
		startEmailRegistration();
	}

	/**
	 * Finishing here means back navigation from Register1Activity cannot land on this screen,
	 * which is why Register1Activity starts it again in its own onBackPressed.
	 */
	final void startEmailRegistration()
	{
		Intent intent = new Intent(this, Register1Activity.class);
		startActivity(intent);
		finish();
	}

	/**
	 * Logs the message, with the throwable when one is given, then posts
	 * FacebookRegistrationErrorRunnable to the UI thread; it is static and takes the activity as a
	 * parameter so it can be called from a background callback.
	 */
	static void showFacebookRegistrationError(LoginSelectionActivity activity, String message, Throwable error)
	{
		if (error != null)
		{
			com.dradatro.android.common.util.logging.Logger.debug(ApplicationStatus.getInstance().getProjectConfiguration().getAppKey(),
					"LoginSelectionActivity::showFBRegistrationError " + message, error);
		}
		else
		{
			com.dradatro.android.common.util.logging.Logger.debug(ApplicationStatus.getInstance().getProjectConfiguration().getAppKey(),
					"LoginSelectionActivity::showFBRegistrationError " + message);
		}
		activity.runOnUiThread(new FacebookRegistrationErrorRunnable(activity));
	}

	/**
	 * Posts HideProgressRunnable so the progress view can be hidden from a thread other than the
	 * UI thread.
	 */
	static void hideProgress(LoginSelectionActivity activity)
	{
		activity.runOnUiThread(new HideProgressRunnable(activity));
	}

	/**
	 * True makes the view VISIBLE and false makes it GONE, so it takes no layout space; the first
	 * call resolves and caches progressView, so later calls skip findViewById.
	 */
	final void setProgressVisible(boolean b)
	{
		if (progressView == null)
		{
			progressView = findViewById(Ids.login_selection_progress);
		}
		if (b)
		{
			progressView.setVisibility(View.VISIBLE);
		}
		else
		{
			progressView.setVisibility(View.GONE);
		}
	}

	public void onSignUpWithFacebook(View view)
	{
		com.dradatro.android.common.util.logging.Logger.debug(ApplicationStatus.getInstance().getProjectConfiguration().getAppKey(), "LoginSelectionActivity::onSignUpWithFacebook");
		// The reference is refreshed before showing it, so this path does not rely on the lazy
		// lookup in setProgressVisible.
		progressView = findViewById(Ids.login_selection_progress);
		setProgressVisible(true);
		// The cast requires the button's context to be an Activity; any other context type throws
		// ClassCastException before authorization starts.
		Activity activity = (Activity) view.getContext();
		FacebookUtil.getInstance().authorize(this, new FacebookAuthListener(this, activity));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		com.dradatro.android.common.util.logging.Logger.debug(ApplicationStatus.getInstance().getProjectConfiguration().getAppKey(), "LoginSelectionActivity::onActivityResult" + ". requestCode = " + requestCode + ", resultCode = " + resultCode
				+ ", intent = " + data);
		// Request code 123 is the one onAlreadyMember passes, and 100 is forwarded to FacebookUtil
		// so the authorization begun in onSignUpWithFacebook can complete; any other code is only
		// logged.
		switch (requestCode)
		{
		case 123:
			if (resultCode == RESULT_OK)
			{
				// finished Login successfully
				finish();
			}
			break;
		case 100:
			FacebookUtil.getInstance().onActivityResult(requestCode, resultCode, data);
			break;
		}
	}

	public void onAlreadyMember(View view)
	{
		Intent intent = new Intent(this, FitnessAppLoginActivity.class);
		startActivityForResult(intent, 123);
		finish();
	}

	@Override
	public void onBackPressed()
	{
		// The configuration is told about the cancellation before the default back handling
		// finishes the activity.
		ApplicationStatus.getInstance().getProjectConfiguration().onLoginSelectionCanceled();
		super.onBackPressed();
	}

	public void onRemindMeLater(View view)
	{
		// Without accepted terms the user goes to TermsAndConditionActivity, which launches the
		// main activity itself on accept; otherwise the main activity is started directly, through
		// LaunchHelper when a launch is pending.
		if (ApplicationStatus.getInstance().getProjectConfiguration().isTermsAndConditionsAccepted() == false)
		{
			Intent intent = new Intent(this, TermsAndConditionActivity.class);
			startActivity(intent);
		}
		else
		{
			@SuppressWarnings("rawtypes")
			Class responseCls = ApplicationStatus.getInstance().getProjectConfiguration().getMainActivityClass();
			if (LaunchHelper.hasPendingLaunch(this))
			{
				LaunchHelper.launch(this, ApplicationStatus.getInstance().getProjectConfiguration().getLaunchTarget(), responseCls);
			}
			else
			{
				startActivity(new Intent(this, responseCls));
			}
		}
		finish();
		// The registration request is sent after finish() whichever branch ran, with a
		// RemindLaterRequestListener built from this activity.
		NetworkClient.sendRequest(RegistrationRequests.createRequest(), new RemindLaterRequestListener(this));
	}

	public final void handleFacebookRegistration(MeResponse meResp, final String facebookAuthToken, final long facebookAuthTokenExpDate)
	{
		ApplicationStatus.getInstance().getProjectConfiguration().getTrackingReporter();
		ApplicationStatus.getInstance().getProjectConfiguration().getTrackingProvider();
		com.dradatro.android.common.util.tracking.screen.ScreenTracker.reportRegisterFacebook();
		com.dradatro.android.common.analytics.EventTracker.trackEvent("Register.Facebook");
		// Tracking runs on the caller's thread; only the registration step itself is posted to the
		// UI thread, carrying the profile response, the token and its expiry.
		runOnUiThread(new FacebookRegistrationRunnable(this, meResp, facebookAuthToken, facebookAuthTokenExpDate));
	}

	@Override
	public void onPostCreate(Bundle savedInstanceState)
	{
		super.onPostCreate(savedInstanceState);
		// The extra's presence triggers the toast, whatever its value; the toast is skipped when
		// the activity is already finishing.
		if (getIntent().hasExtra("logoutInvalidFacebookSession"))
		{
			if (!this.isFinishing())
			{
				Toast.makeText(this, getString(Strings.facebook_session_invalid), Toast.LENGTH_LONG).show();
			}
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// This runs on every resume, so both fade-ins replay whenever the screen returns. Both
		// last 800 ms: the background fades linearly and the buttons accelerate, so the buttons
		// start slower and catch up by the end.
		Animation fadeInAnimation = AnimationUtils.loadAnimation(this, android.R.anim.fade_in);
		fadeInAnimation.setDuration(800);
		fadeInAnimation.setInterpolator(new AccelerateInterpolator());
		Animation fadeInAnimation2 = AnimationUtils.loadAnimation(this, android.R.anim.fade_in);
		fadeInAnimation2.setInterpolator(new LinearInterpolator());
		fadeInAnimation2.setDuration(800);
		findViewById(Ids.login_selection_background).startAnimation(fadeInAnimation2);
		findViewById(Ids.login_selection_buttons).startAnimation(fadeInAnimation);
	}
}
