/*
 * Sets up the push-up app when its process starts and routes shared screens for it. onCreate first
 * loads the voice languages, settings and app status. It then points the network client at the
 * service endpoint with this client's identity, and schedules the bundle update job. In
 * development builds it also turns on crash reports and a strict thread policy. On first launch it
 * picks a unit system and sends an install event; after an upgrade it refreshes the built-in voice
 * languages. The base class's onCreate runs last. The class also supplies the deep-link routes and
 * the content-layer callbacks that open the login, friends, market and settings screens.
 */
package com.dradatro.android.pushup.pro;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.StrictMode;

import com.dradatro.android.common.ApplicationStatus;
import com.dradatro.android.common.ui.activities.LoginSelectionActivity;
import com.dradatro.android.common.util.ClientInfo;
import com.dradatro.android.common.util.DeviceTypeUtil;
import com.dradatro.android.common.util.DradatroBaseApplication;
import com.dradatro.android.common.util.DradatroUtils;
import com.dradatro.android.common.util.logging.Logger;
import com.dradatro.android.common.util.binding.SettingObservable;
import com.dradatro.android.common.viewmodel.VoiceFeedbackLanguageInfo;
import com.dradatro.android.content.AnalyticsManager;
import com.dradatro.android.content.ContentCallbacks;
import com.dradatro.android.content.ContentConfiguration;
import com.dradatro.android.content.rna.RnaUpdateService;
import com.dradatro.android.deeplinking.engine.DeepLinkConfiguration;
import com.dradatro.android.deeplinking.engine.DeepLinkConfigurationProvider;
import com.dradatro.android.deeplinking.engine.DeepLinkFallback;
import com.dradatro.android.deeplinking.engine.DeepLinkRoute;
import com.dradatro.android.friends.FriendsActivity;
import com.dradatro.android.friends.FriendsConfiguration;
import com.dradatro.android.friends.deeplinking.FriendsDeepLinkHandler;
import com.dradatro.android.networking.NetworkClient;
import com.dradatro.android.pushup.FitnessAppConfiguration;
import com.dradatro.android.pushup.activities.SettingsActivity;
import com.dradatro.android.pushup.contentProvider.VoiceLanguageProvider;
import com.dradatro.android.pushup.network.EventFactory;
import com.dradatro.android.pushup.viewmodel.PushUpViewModel;

import gueei.binding.Binder;

import java.util.Locale;

import org.acra.ACRA;
import org.acra.annotation.ReportsCrashes;

@ReportsCrashes(formKey = "", mailTo = "debug@crashreports.example")
public class DradatroPushUpApplication extends DradatroBaseApplication implements DeepLinkConfigurationProvider, ContentCallbacks {

	// the web host whose links the app opens
	private static final String[] DEEP_LINK_HOSTS = { "www.fitness-app.example" };

	/**
	 * Job id of the bundle update; scheduling again with the same id replaces the pending job
	 * instead of adding a second one.
	 */
	private static final int RNA_UPDATE_JOB_ID = 1;

	/**
	 * The order matters: settings, app status and the view model must exist before the network
	 * client and the first-launch block read them.
	 */
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	@Override
	public void onCreate() {
		//initialize voiceLanguageProvider
		VoiceLanguageProvider.getInstance(this);

		// Initialize settings.
		SettingObservable.initializeSetting(this);
		// Must run before getAppConfiguration is used for the login level and the social flag
		// below.
		ApplicationStatus.getInstance().init(this);

		PushUpViewModel.getInstance().setApplicationContext(this);

		// set the server who receives the data
		NetworkClient.init(this, "http://services.example:80/webapps/services",
				AppFlags.getInstance().isDebugEnabled(),
                ClientInfo.getAppKey(),
                ClientInfo.getAppSecret(),
                ClientInfo.getAppVersion(),
                ClientInfo.getDeviceId(this),
                ClientInfo.getOsVersion(this),
                DeviceTypeUtil.getDeviceType(this));

        // set the login level
        NetworkClient.setLoginLevel(ApplicationStatus.getInstance().getAppConfiguration().getLoginLevel());
        // set whether the registration and connecting to social networks should work
        NetworkClient.setSocialEnabled(((FitnessAppConfiguration) ApplicationStatus.getInstance().getAppConfiguration()).isEnabled());

        // Runs once init, the login level and the social flag are all in place.
        NetworkClient.configure();

		// the content layer: the app's screens that its React screens open, and the update of
		// their bundle
		AnalyticsManager.getInstance().configuration = new ContentConfiguration(this);
		// The job is scheduled only while the flag is on, and it waits for any kind of network
		// connection.
		if (RnaUpdateService.enabled) {
			((JobScheduler) getSystemService(JOB_SCHEDULER_SERVICE)).schedule(
					new JobInfo.Builder(RNA_UPDATE_JOB_ID, new ComponentName(this, RnaUpdateService.class))
							.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY).build());
		}

		// Crash reporting and the strict thread policy are set up for development builds only.
		if (AppFlags.getInstance().isDevelopmentBuild()) {
			ACRA.init(this);

			// StrictMode exists from API 9, so older devices skip this block.
			if (Build.VERSION.SDK_INT >= 9) {
				// Every check is on except disk reads, disk writes and network, which are
				// permitted; any other violation on the main thread is logged, shown in a dialog
				// and then kills the process.
				StrictMode
						.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
								.detectAll().penaltyDialog().permitDiskReads()
								.permitDiskWrites().permitNetwork()
								.penaltyLog().penaltyDeath().build());
			}
		}

		Binder.init(this);

        Logger.initialize();

		// The count is read before it is incremented, so 0 means this is the first launch.
		int appStartCount = PushUpViewModel.getInstance().getSettingsViewModel().getAppSettings().appStartCount.get();
		if (appStartCount == 0) {
			Locale currentLocale = Locale.getDefault();
			// Example: a default locale of en_US gives "USA", so the unit system is set to 2;
			// fr_FR gives "FRA" and a locale with no country gives "", and both fall to 1.
			if (currentLocale.getISO3Country().equalsIgnoreCase("USA") || currentLocale.getISO3Country().equalsIgnoreCase("GBR")) PushUpViewModel.getInstance().getSettingsViewModel().getGeneralSettings().unitSystem.set(Integer.valueOf(2)); // english units
			else PushUpViewModel.getInstance().getSettingsViewModel().getGeneralSettings().unitSystem.set(Integer.valueOf(1)); // metric units

			// Copies the chosen general unit system into the user settings.
			PushUpViewModel.getInstance().getSettingsViewModel().getUserSettings().setUnitSystem(
					PushUpViewModel.getInstance().getSettingsViewModel().getGeneralSettings().unitSystem
			);

			// write an "app install" event
			NetworkClient.sendAppEvent(EventFactory.createEvent("app_install", System.currentTimeMillis()), new AppInstallEventCallback(this));
		}

		// Incremented on every launch, so the first-launch block runs only while the stored count
		// is 0.
		PushUpViewModel.getInstance().getSettingsViewModel().getAppSettings().appStartCount.set(appStartCount+1);

		// Compares the package versionCode with the stored installedVersion. Example: stored 41
		// and current 42 run checkForVersionUpdate once and store 42, so later launches skip it.
		try {
			final PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			final int currentVersion = packageInfo.versionCode;
			final int installedVersion = PushUpViewModel.getInstance().getSettingsViewModel().getAppSettings().installedVersion.get();
			if (installedVersion < currentVersion) {
				checkForVersionUpdate();
				// Stored only after checkForVersionUpdate returns; if it throws, the store is
				// skipped and the next launch tries again.
				PushUpViewModel.getInstance().getSettingsViewModel().getAppSettings().installedVersion.set(Integer.valueOf(currentVersion));
			}
		} catch (PackageManager.NameNotFoundException e) {
			// ignored
		} catch (Exception e) {
			// Any other failure is only logged, and start-up continues.
			Logger.error("fitnessApps",
					"DradatroApplication::checkForVersionUpdate failed " + e.getMessage());
		}
		
		// The base class's onCreate runs after everything above.
		super.onCreate();
	}

	/**
	 * Builds a new configuration on each call: links on the listed host go to the friends handler,
	 * and links that no route handles are only logged.
	 */
	@Override
	public DeepLinkConfiguration getDeepLinkConfiguration() {
		return new DeepLinkConfiguration(DEEP_LINK_HOSTS,
				new DeepLinkRoute[] { new FriendsDeepLinkHandler(this, new FriendsConfiguration()) },
				new DeepLinkFallback() {
					public void onUnhandled(Uri deepLink) {
						Logger.warn("fitnessApps", "no route for deep link " + deepLink);
					}
				});
	}

	/**
	 * An auth error sends the user to the login selection screen.
	 */
	@Override
	public void onUserAuthError(Activity activity) {
		activity.startActivity(new Intent(activity, LoginSelectionActivity.class));
	}

	@Override
	public void showFriendManagement(Activity activity) {
		// The friends screen gets a new FriendsConfiguration under the "friendsConfig" extra.
		activity.startActivity(new Intent(activity, FriendsActivity.class).putExtra("friendsConfig", new FriendsConfiguration()));
	}

	@Override
	public void showPremiumBenefits(Activity activity, String source, String action, String campaign) {
		// source, action and campaign are not used; the pro app's market URL is opened.
		DradatroUtils.openUrlNoError(activity, DradatroPushUpApplicationStatus.getInstance().getProAppMarketUrl());
	}

	// the app has no profile screen: the settings hold the account
	@Override
	public void showProfile(Activity activity, boolean changeAvatar) {
		activity.startActivity(new Intent(activity, SettingsActivity.class));
	}

	/**
	 * Sets each built-in voice language's stored version to the version it currently ships with
	 * and saves it; languages that are not built in are left alone. It then clears the initial
	 * voice download flag.
	 */
	private void checkForVersionUpdate() {
        final VoiceLanguageProvider voiceLanguageProvider = VoiceLanguageProvider.getInstance(this);
        for (VoiceFeedbackLanguageInfo voiceInfo : voiceLanguageProvider.getLanguages()) {
            if (voiceInfo.isBuiltIn.get()) {
                voiceInfo.version.set(voiceInfo.getCurrentVersionOfLanguage());
                voiceLanguageProvider.saveLanguage(voiceInfo);
            }
        }
        PushUpViewModel.getInstance().getSettingsViewModel().getAppSettings().voiceFeedbackInitialDownload.set(false);
    }

}
