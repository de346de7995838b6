/*
 * Settings screen for linking a MyFitnessPal account. It labels one button login, connect or
 * disconnect and shows a matching note, based on the logged-in state and the
 * isMyFitnessPalConnected flag in the shared ViewModel user settings. Both are refreshed in
 * onCreate and onResume. The static helpers flip that flag and start PartnerTask through
 * BackgroundTasks. They also route error messages, progress changes and refreshes through
 * runOnUiThread, so they can be called from any thread.
 */
package com.dradatro.android.pushup.activities;

import android.os.Bundle;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.myfitnesspal.android.api.MFPImpl;
import com.dradatro.android.common.DradatroApp;
import com.dradatro.android.common.viewmodel.ViewModel;
import com.dradatro.android.pushup.pro.R;
import com.dradatro.android.common.tracking.TrackingReporter;
import com.dradatro.android.tasks.BackgroundTasks;

@SuppressWarnings("deprecation")
public class PartnerSettingsActivity extends MFPImpl
{
	final String accountKey = DradatroApp.getInstance().getConfiguration().getAccountKey();
	Button connectButton;
	ProgressBar progressBar;
	private TextView detailText;

	// Picks the error message for a failed request and shows it on the UI thread
	static void showError(PartnerSettingsActivity activity, int errorCode, boolean isMfpError, boolean isConnecting)
	{
		// Starts as the disconnect failure; an MFP error while connecting swaps it for the connect
		// failure. Example: a non-MFP code 404 gives the generic server error, while 400 keeps the
		// disconnect text even during a connect.
		int messageId = R.string.settings_partner_accounts_mfp_error_cannot_disconnect;
		if (isMfpError)
		{
			if (isConnecting)
			{
				messageId = R.string.settings_partner_accounts_mfp_error_cannot_connect;
			}
		}
		else
		{
			switch (errorCode)
			{
				// Codes -500, -7, 401 and 402 get dedicated messages; 400 keeps the disconnect message,
				// and any other code gets the generic server error.
				case -500:
					messageId = R.string.network_error;
					break;
				case -7:
				case 401:
				case 402:
					messageId = R.string.error_invalid_user_or_password_relogin;
					break;
				case 400:
					break;
				default:
					messageId = R.string.network_error_server;
					break;
			}
		}
		if (messageId != Integer.MIN_VALUE)
		{
			activity.runOnUiThread(new ShowErrorRunnable(activity, messageId));
		}
	}

	/**
	 * The bar's visibility changes on the UI thread, so callers may run on a worker thread.
	 */
	static void setProgressVisible(PartnerSettingsActivity activity, ProgressBar bar, boolean visible)
	{
		activity.runOnUiThread(new ProgressVisibilityRunnable(activity, bar, visible));
	}

	static void startPartnerTask(PartnerSettingsActivity activity)
	{
		BackgroundTasks.execute(new PartnerTask(activity));
	}

	/**
	 * Sets only the stored flag; the button and note change when updateConnectionState next runs.
	 */
	static void markMfpConnected()
	{
		ViewModel.getInstance().getSettingsViewModel().getUserSettings().isMyFitnessPalConnected.set(Boolean.valueOf(true));
	}

	static void authorizeDiary(PartnerSettingsActivity activity)
	{
		activity.a("diary", new AuthorizeSuccessHandler(activity), new AuthorizeErrorHandler(activity));
	}

	static void markMfpDisconnected()
	{
		ViewModel.getInstance().getSettingsViewModel().getUserSettings().isMyFitnessPalConnected.set(Boolean.valueOf(false));
	}

	/**
	 * Posts a RefreshRunnable to the UI thread, so callers on background threads can request a
	 * refresh.
	 */
	static void refreshOnUiThread(PartnerSettingsActivity activity)
	{
		activity.runOnUiThread(new RefreshRunnable(activity));
	}

	/**
	 * a("dradatro") is called before super.onCreate. updateConnectionState reads connectButton and
	 * detailText, so it runs only after both are found.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		a("dradatro");
		super.onCreate(savedInstanceState);
		setTitle("");
		setContentView(R.layout.settings_partners);
		connectButton = (Button) findViewById(R.id.settings_partners_btn_my_fitness_pal_connect);
		detailText = (TextView) findViewById(R.id.settings_partners_tv_detail_my_fitness_pal);
		progressBar = (ProgressBar) findViewById(R.id.settings_partners_mfp_progress_bar);

		connectButton.setOnClickListener(new ConnectClickListener(this));
		updateConnectionState();

		TrackingReporter.getInstance().reportScreenView(this, "settings_myfitnesspal");
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState)
	{
		// Partner configuration setup runs after the base class finishes onPostCreate.
		super.onPostCreate(savedInstanceState);
		DradatroApp.getInstance().getConfiguration();
		DradatroApp.getInstance().getConfiguration().getPartnerConfig().setup();
	}

	/**
	 * Labels are recomputed each time the screen resumes, from whatever the stored flags hold
	 * then.
	 */
	@Override
	protected void onResume()
	{
		super.onResume();
		updateConnectionState();
	}

	/**
	 * The logged-in check comes first, so a logged-out user sees the login label whatever the
	 * stored MFP flag says; the button is re-enabled on every path.
	 */
	@SuppressWarnings("boxing")
	final void updateConnectionState()
	{
		if (ViewModel.getInstance().getSettingsViewModel().getUserSettings().isUserLoggedIn())
		{
			if (isMfpConnected())
			{
				connectButton.setText(R.string.disconnect);
				detailText.setText(R.string.settings_partner_accounts_mfp_connected_note);
			}
			else
			{
				connectButton.setText(R.string.connect);
				detailText.setText(R.string.settings_partner_accounts_mfp_not_connected_note);
			}
		}
		else
		{
			connectButton.setText(R.string.login);
			detailText.setText(R.string.settings_partner_accounts_mfp_not_logged_in);
		}
		connectButton.setEnabled(true);
	}

	static boolean isMfpConnected()
	{
		// The stored Boolean is unboxed, so a null value would throw NullPointerException.
		return ViewModel.getInstance().getSettingsViewModel().getUserSettings().isMyFitnessPalConnected.get().booleanValue();
	}
}
