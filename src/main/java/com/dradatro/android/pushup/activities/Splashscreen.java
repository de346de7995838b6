/*
 * Shows the splash layout and drives app startup before handing off to the next screen. On the
 * first counted start of a pro build, it tries to bind to a database-share service in the lite
 * package, but only if that service resolves and the package signature matches. Otherwise it posts
 * a delayed message 1 after 2000 ms and calls continueStartup, which loads the local user. A
 * startup-data request and a silent re-login for stored credentials run in every case.
 * dismissSplashscreen picks the next activity: login selection, stage choice or the main screen.
 */
package com.dradatro.android.pushup.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;

import at.dradatro.server.comm.resources.data.settings.AppSettings;

import com.dradatro.android.common.ApplicationStatus;
import com.dradatro.android.common.analytics.EventTracker;
import com.dradatro.android.common.ui.activities.LoginSelectionActivity;
import com.dradatro.android.common.util.logging.Logger;
import com.dradatro.android.common.util.requests.RegistrationRequests;
import com.dradatro.android.common.viewmodel.User;
import com.dradatro.android.networking.NetworkClient;
import com.dradatro.android.pushup.FitnessAppConfiguration;
import com.dradatro.android.pushup.network.EventFactory;
import com.dradatro.android.pushup.pro.R;
import com.dradatro.android.pushup.data.LocalUserStore;
import com.dradatro.android.pushup.lifecycle.ActivityLifecycleListener;
import com.dradatro.android.pushup.viewmodel.PushUpAppSettings;
import com.dradatro.android.pushup.viewmodel.PushUpViewModel;

public class Splashscreen extends Activity 
{
   
	DatabaseServiceConnection databaseServiceConnection;
	/**
	 * Created with this activity and receives the delayed message 1 posted on each path that skips
	 * the service binding.
	 */
	final DelayHandler delayHandler = new DelayHandler(this);
	
	static boolean isStartupDone = false;
	static boolean isBound = false;

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_splashscreen);	
		
		
		// Only a start count of exactly 1 attempts the lite-package binding; any other count goes
		// straight to the delayed continuation.
		if (PushUpViewModel.getInstance().getSettingsViewModel().getAppSettings().appStartCount.get() == 1)
		{
			ApplicationStatus appStatus = ApplicationStatus.getInstance();
			if (appStatus.getAppConfiguration().isProVersion())
			{
				Intent serviceIntent = new Intent();
				FitnessAppConfiguration fitnessConfig =  (FitnessAppConfiguration)appStatus.getAppConfiguration();
				String litePackage = fitnessConfig.getLitePackageName(); 
				// The service is addressed by an explicit package and class name, so
				// resolveService succeeds only when the lite package is installed and exposes it.
				serviceIntent.setClassName(litePackage, "com.dradatro.android.pushup.service.impl.DatabaseShareService");
				
				ResolveInfo resolveInfo = getPackageManager().resolveService(serviceIntent, 0);
				
				if (resolveInfo == null) 
				{
					Logger.info("dradatroFitnessApps", "Splashscreen::onResume - resolveInfo == null");
					// With no lite service installed, startup proceeds as on a non-pro build.
					delayHandler.sendEmptyMessageDelayed(1, 2000L);
					continueStartup();
				}
				else
				{
					PackageInfo packageInfo = null;
					try 
					{
						String packageName = resolveInfo.serviceInfo.packageName;
						// GET_SIGNATURES is requested so the package's signatures are loaded for
						// the check below.
						packageInfo = getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
					} 
					catch (PackageManager.NameNotFoundException e) 
					{
						// A missing package leaves packageInfo null, so neither branch below runs
						// again after this continuation.
						Logger.error("dradatroFitnessApps", "Splashscreen::onResume - package name not found", e);
						delayHandler.sendEmptyMessageDelayed(1, 2000L);
						continueStartup();
					}
					
					// only bind when the package was found and is signed with the same certificate
					if (packageInfo != null
							&& getPackageManager().checkSignatures(getPackageName(), packageInfo.packageName) != PackageManager.SIGNATURE_MATCH)
					{
						// A signature mismatch skips binding, so no data is shared with a package
						// signed by a different certificate.
						Logger.info("dradatroFitnessApps", "Splashscreen::onResume - signatures of lite package do not match");
						delayHandler.sendEmptyMessageDelayed(1, 2000L);
						continueStartup();
					}
					else if (packageInfo != null)
					{
						try 
						{
							databaseServiceConnection = new DatabaseServiceConnection(this);
							// A successful bind posts no delayed message and makes no
							// continueStartup call here; only a false return falls back to the
							// normal continuation.
							if (!bindService(serviceIntent, databaseServiceConnection, Context.BIND_AUTO_CREATE))
							{
								Logger.info("dradatroFitnessApps", "Splashscreen::onResume - database share service could not be bound");
								delayHandler.sendEmptyMessageDelayed(1, 2000L);
								continueStartup();
							}
						}
						catch (Exception e)
						{
							// After an exception during binding, it tries to unbind; a failure of
							// that unbind is only logged, and startup still continues.
							try
							{
								unbindService(databaseServiceConnection);
							}
							catch (Exception unbindException) 
							{
								Logger.error("dradatroFitnessApps", "Splashscreen::onResume - exception while unbinding database share service", e);
							}
							Logger.error("dradatroFitnessApps", "Splashscreen::onResume - exception while binding database share service", e);
							delayHandler.sendEmptyMessageDelayed(1, 2000L);
							continueStartup();
						}
					}
				}
			}
			else
			{
				delayHandler.sendEmptyMessageDelayed(1, 2000L);	
				continueStartup();
			}
		}
		else
		{
			delayHandler.sendEmptyMessageDelayed(1, 2000L);
			continueStartup();
		}
		
		// Runs on every path, independent of the binding outcome above; the callback is given this
		// activity.
		NetworkClient.requestStartupData(RegistrationRequests.createStartupRequest(), new StartupCallback(this));

		User userVM = PushUpViewModel.getInstance().getSettingsViewModel().getUserSettings();
		// Stored credentials are replayed at each launch: email login sends the email and
		// password, and facebook login sends the stored access token.
		if (userVM.isUserLoggedIn())
		{
			if (userVM.isDradatroLogin())
			{
				NetworkClient.loginDradatro(EventFactory.createLoginEvent(userVM.email.get().toString(), userVM.password.get().toString()));
			}
			else if (userVM.isFacebookLogin())
			{
				NetworkClient.loginFacebook(EventFactory.createFacebookLoginEvent(userVM.fbAccessToken.get()));
			}

		}
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);

            EventTracker.startTracking("App.Started");
			
	}

	/**
	 * Loads the local user asynchronously, and the ProceedCallback receives this activity and the
	 * same store instance.
	 */
	final void continueStartup()
	{
		LocalUserStore localStore = LocalUserStore.getInstance(this.getApplicationContext());
		localStore.loadUser(this, new ProceedCallback(this, localStore));
	}

	// copies the server side app settings into the local app settings
	static void applyAppSettings(AppSettings settings)
	{
		// Only fields the server sent as non-null overwrite local values, so a null keeps the
		// current local setting.
		PushUpAppSettings appSettings = PushUpViewModel.getInstance().getSettingsViewModel().getAppSettings();
		if (settings.getAdRequestInterval() != null)
		{
			appSettings.adRequestInterval.set(settings.getAdRequestInterval());
		}
		if (settings.getShowRateDialog() != null)
		{
			appSettings.allowAppRating.set(settings.getShowRateDialog());
		}
		if (settings.getEnableCrossPromoScreen() != null)
		{
			appSettings.enableCrossPromoScreen.set(settings.getEnableCrossPromoScreen());
		}
	}
	
	@Override
	protected void onResume() 
	{
		super.onResume();
	}

	@Override
	protected void onStart() 
	{
		super.onStart();
		((ActivityLifecycleListener)ApplicationStatus.getInstance().getAppConfiguration().getTrackingReporter()).activityStarted(this);
	}
	
	@Override
	protected void onStop() 
	{
		super.onStop();
		((ActivityLifecycleListener)ApplicationStatus.getInstance().getAppConfiguration().getTrackingReporter()).activityStopped(this);
	}

	final void dismissSplashscreen()
	{
		LocalUserStore localStore = LocalUserStore.getInstance(getApplicationContext());
		Logger.info("dradatroFitnessApps", "dismissSplashscreen: activeStageId = " + localStore.getActiveStageId());
		// A positive active stage id marks the stage as chosen; an id of 0 or below leaves the
		// flag unchanged rather than clearing it.
		if (localStore.getActiveStageId() > 0)
		{
			PushUpViewModel.getInstance().getSettingsViewModel().getAppSettings().stageChosen.set(true);
		}
		// The login check comes first, so a logged-out user goes to login selection even when a
		// stage is already chosen.
		if (!PushUpViewModel.getInstance().getSettingsViewModel().getUserSettings().isUserLoggedIn())
		{
			Intent intent = new Intent(getApplicationContext(), LoginSelectionActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			startActivity(intent);
		}
		else if (!PushUpViewModel.getInstance().getSettingsViewModel().getAppSettings().isStageChosen())
		{
			startActivity(new Intent(getApplicationContext(), StageChooseActivity.class));
		}
		else
		{
			startActivity(new Intent(getApplicationContext(), MainActivity.class));
		}
		// Finishing removes the splash from the back stack, so pressing back from the next screen
		// does not return here.
		finish();
		// Passing 0 for both animations removes the transition, matching the no-animation flag
		// used for the login screen.
		overridePendingTransition(0, 0);
	}
}
