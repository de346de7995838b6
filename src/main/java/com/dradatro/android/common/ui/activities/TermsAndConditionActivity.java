/*
 * Shows the terms and conditions page in a WebView. On acceptance it records that in the project
 * configuration and opens the app's main activity, through LaunchHelper when a launch is pending.
 * The accepted flag is set before finish(), so the onStop that follows reports true, while any
 * earlier stop, such as leaving the app, reports false.
 */
package com.dradatro.android.common.ui.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.dradatro.android.common.ApplicationStatus;
import com.dradatro.android.common.Ids;
import com.dradatro.android.common.ui.activities.base.DradatroBaseFragmentActivity;
import com.dradatro.android.common.util.LaunchHelper;

public class TermsAndConditionActivity extends DradatroBaseFragmentActivity
{

	private WebView webView;
	ProgressDialog progressDialog;
	private boolean accepted = false;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(com.dradatro.android.common.Layouts.activity_terms_and_condition);
		webView = (WebView) findViewById(Ids.terms_webview);
		// The client is set before loadUrl so that it handles the first page load as well.
		webView.setWebViewClient(new TermsWebViewClient(this));
		webView.loadUrl(ApplicationStatus.getInstance().getProjectConfiguration().getTermsAndConditionsUrl());
	}

	public void onAccept(View view)
	{
		ApplicationStatus.getInstance().getProjectConfiguration().acceptTermsAndConditions();
		@SuppressWarnings("rawtypes")
		Class responseCls = ApplicationStatus.getInstance().getProjectConfiguration().getMainActivityClass();
		if (LaunchHelper.hasPendingLaunch(this))
		{
			LaunchHelper.launch(this, ApplicationStatus.getInstance().getProjectConfiguration().getLaunchTarget(), responseCls);
		}
		else
		{
			Intent intent = new Intent(TermsAndConditionActivity.this, responseCls);
			// FLAG_ACTIVITY_CLEAR_TOP brings back an existing main activity instance in the task
			// and closes the activities above it, instead of stacking a new one on top.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}
		accepted = true;
		this.finish();
	}

	@Override
	public void onStop()
	{
		super.onStop();
		ApplicationStatus.getInstance().getProjectConfiguration().getTrackingReporter();
		ApplicationStatus.getInstance().getProjectConfiguration().getTrackingProvider();
		// onStop also runs each time the screen goes to the background, so this report can be sent
		// several times during one visit.
		com.dradatro.android.common.util.tracking.screen.ScreenTracker.reportTermsAndConditions(accepted);
	}
}
