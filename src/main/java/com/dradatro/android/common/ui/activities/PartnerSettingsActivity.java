/*
 * Shows whether the logged-in user is linked to MyFitnessPal and lets them start linking by
 * tapping the connect area. The status text depends on two pieces of shared state in the ViewModel
 * singleton: the login state and the isMyFitnessPalConnected flag that setMfpConnected and
 * setMfpDisconnected write. updateConnectionStatus re-reads both on create and on every resume.
 * The static helpers take the activity as an argument and post UI changes through runOnUiThread,
 * so network and authorization listeners can call them from other threads, and showResultMessage
 * turns a request outcome into one message string id.
 */
package com.dradatro.android.common.ui.activities;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.myfitnesspal.android.api.MFPImpl;
import com.dradatro.android.common.ApplicationStatus;
import com.dradatro.android.common.Ids;
import com.dradatro.android.common.Strings;
import com.dradatro.android.common.view.ActivityTitleView;
import com.dradatro.android.common.viewmodel.ViewModel;
import com.dradatro.android.networking.NetworkClient;

public class PartnerSettingsActivity extends MFPImpl
{
	private TextView statusText;
	private TextView subtitleText;
	LinearLayout connectLayout;
	ProgressBar progressBar;
	/**
	 * Read when the activity object is constructed, before onCreate, so ApplicationStatus must
	 * already hold a project configuration at that point.
	 */
	final String appIdentifier = ApplicationStatus.getInstance().getProjectConfiguration().getAppIdentifier();

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		a("dradatro");
		super.onCreate(savedInstanceState);
		this.setTitle("");
		this.setContentView(com.dradatro.android.common.Layouts.activity_partner_settings);
		ActivityTitleView titleView = (ActivityTitleView) findViewById(Ids.partner_settings_title);
		titleView.setText(Strings.partner_settings_title);

		statusText = (TextView) findViewById(Ids.partner_settings_status);
		connectLayout = (LinearLayout) findViewById(Ids.partner_settings_connect);
		subtitleText = (TextView) findViewById(Ids.partner_settings_subtitle);
		progressBar = (ProgressBar) findViewById(Ids.partner_settings_progress);
		// All four views must be found before updateConnectionStatus runs, because it writes to
		// statusText, subtitleText and connectLayout.
		connectLayout.setOnClickListener(new ConnectClickListener(this));
		updateConnectionStatus();
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState)
	{
		super.onPostCreate(savedInstanceState);
		ApplicationStatus.getInstance().getProjectConfiguration().getTrackingReporter();
		ApplicationStatus.getInstance().getProjectConfiguration().getTrackingProvider();
		com.dradatro.android.common.util.tracking.screen.ScreenTracker.reportPartnerSettings();
	}

	static void setProgressVisible(PartnerSettingsActivity activity, ProgressBar bar, boolean visible)
	{
		// Posted to the UI thread so listener callbacks on other threads can toggle the bar.
		activity.runOnUiThread(new ProgressVisibilityRunnable(activity, bar, visible));
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		updateConnectionStatus();
	}

	final void updateConnectionStatus()
	{
		// Login state is checked first, so a logged-out user sees the login prompt even while the
		// connected flag is still true.
		if (ViewModel.getInstance().getSettingsViewModel().getUserSettings().isUserLoggedIn())
		{
			if (isMfpConnected())
			{
				statusText.setText(Strings.mfp_connected);
				subtitleText.setText(Strings.mfp_connected_summary);
			}
			else
			{
				statusText.setText(Strings.mfp_not_connected);
				subtitleText.setText(Strings.mfp_not_connected_summary);
			}
		}
		else
		{
			statusText.setText(Strings.login_required);
			subtitleText.setText(Strings.login_required_summary);
		}
		// Re-enabled in every branch, whichever text is shown.
		connectLayout.setEnabled(true);
	}

	static void authorizeMyFitnessPal(PartnerSettingsActivity activity)
	{
		activity.a("diary", new MfpAuthListener(activity), new MfpAuthErrorListener(activity));
	}

	static void updateConnectionStatusOnUiThread(PartnerSettingsActivity activity)
	{
		activity.runOnUiThread(new StatusUpdateRunnable(activity));
	}

	static void requestPartnerConnection(PartnerSettingsActivity activity)
	{
		NetworkClient.requestPartnerConnection(new PartnerConnectionListener(activity));
	}

	static void showResultMessage(PartnerSettingsActivity activity, int errorCode, boolean success, boolean connected)
	{
		// For example, success true with connected false yields mfp_connect_error, the same text a
		// failed request with code 400 gets. With success false, codes -7 and 402 both give
		// network_error, and any code not listed gives unknown_error.
		int messageId;
		if (success)
		{
			if (connected)
			{
				messageId = Strings.mfp_connect_success;
			}
			else
			{
				messageId = Strings.mfp_connect_error;
			}
		}
		else
		{
			switch (errorCode)
			{
			case -500:
				messageId = Strings.server_error;
				break;
			case -7:
			case 402:
				messageId = Strings.network_error;
				break;
			case 400:
				messageId = Strings.mfp_connect_error;
				break;
			default:
				messageId = Strings.unknown_error;
				break;
			}
		}
		if (messageId != Integer.MIN_VALUE)
		{
			activity.runOnUiThread(new ShowMessageRunnable(activity, messageId));
		}
	}

	static void setMfpConnected()
	{
		// Writes the shared user-settings flag that isMfpConnected and updateConnectionStatus
		// read; the screen text changes only on the next updateConnectionStatus call.
		ViewModel.getInstance().getSettingsViewModel().getUserSettings().isMyFitnessPalConnected.set(Boolean.valueOf(true));
	}

	static void setMfpDisconnected()
	{
		ViewModel.getInstance().getSettingsViewModel().getUserSettings().isMyFitnessPalConnected.set(Boolean.valueOf(false));
	}

	/**
	 * 
	 * @return true if user is connected to myfitnesspal
	 */
	static boolean isMfpConnected()
	{
		// Reads the same flag that setMfpConnected and setMfpDisconnected write.
		return ViewModel.getInstance().getSettingsViewModel().getUserSettings().isMyFitnessPalConnected.get();
	}
}
