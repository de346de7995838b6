/*
 * Shared base for the exercise apps' ProjectConfiguration. Subclasses supply exercise-specific
 * values such as name, activity type, goal, rep factor, promo info and data deletion. This class
 * answers the common questions from the push-up view model's settings and from the package
 * metadata. initialize(Context) must run first: it stores the context and view model, reads the
 * analytics keys, version and app secret, starts the advertising-id request and builds the
 * analytics tracker, and most other methods dereference those fields. Pro and lite builds are told
 * apart by the package name, which drives the promo and market choices.
 */
package com.dradatro.android.pushup;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.Bundle;

import at.dradatro.server.comm.resources.data.apps.MeResponse;

import com.dradatro.android.common.AppConfig;
import com.dradatro.android.common.ProjectConfiguration;
import com.dradatro.android.common.config.ConfigItem;
import com.dradatro.android.common.config.PartnerConfig;
import com.dradatro.android.common.data.VersionInfo;
import com.dradatro.android.common.notification.NotificationHandler;
import com.dradatro.android.common.tracking.CommonAnalyticsTracker;
import com.dradatro.android.common.util.AdvertisingIdProvider;
import com.dradatro.android.common.util.lifecycle.LifecycleListener;
import com.dradatro.android.common.util.logging.Logger;
import com.dradatro.android.common.viewmodel.AbstractCrossPromoViewModel;
import com.dradatro.android.common.viewmodel.User;
import com.dradatro.android.common.viewmodel.WhatsNewViewModel;
import com.dradatro.android.networking.AnalyticsTracker;
import com.dradatro.android.pushup.activities.MainActivity;
import com.dradatro.android.pushup.activities.StageChooseActivity;
import com.dradatro.android.pushup.appWidget.DradatroPushUpAppWidgetProvider;
import com.dradatro.android.pushup.data.LocalUserStore;
import com.dradatro.android.pushup.lifecycle.ActivityLifecycleListener;
import com.dradatro.android.pushup.model.ActivityType;
import com.dradatro.android.pushup.pro.AppFlags;
import com.dradatro.android.pushup.pro.R;
import com.dradatro.android.pushup.util.CrossPromoUrlBuilder;
import com.dradatro.android.pushup.util.FitnessTextUtil;
import com.dradatro.android.pushup.viewmodel.PushUpViewModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

public abstract class FitnessAppConfiguration implements ProjectConfiguration {
	/**
	 * Set in initialize; getUser and the settings accessors throw NullPointerException if called
	 * before it.
	 */
	private PushUpViewModel pushUpViewModel;
	private Context context;

	private String appSecret;
	private String flurryApiKey;
	private String googleAnalyticsId;
	private AnalyticsTracker tracker;
	private final VersionInfo versionInfo;

	boolean enabled = true;
	// the last answer of the me call
	MeResponse usersMeResponse;
	ActivityLifecycleListener eventListener;

	/**
	 * The keys start as empty strings so their getters return "" rather than null if initialize
	 * never fills them.
	 */
	public FitnessAppConfiguration() {
		appSecret = "";
		flurryApiKey = "";
		googleAnalyticsId = "";

		versionInfo = new VersionInfo();
	}

	public final Context getContext() {
		return context;
	}

	@Override
	public final void initialize(Context context) {
		pushUpViewModel = PushUpViewModel.getInstance();
		// Copies the general metric setting into the registration view model, so registration
		// starts with the user's current unit choice.
		pushUpViewModel.getRegistrationViewModel().setMetric(pushUpViewModel.getSettingsViewModel().getGeneralSettings().isMetric());

		eventListener = new ActivityLifecycleListener();

		this.context = context;

		try {
			// A package without a meta-data bundle yields a null Bundle; the NullPointerException
			// from getString lands in the generic catch, which resets both keys to "".
			ApplicationInfo appInfo = context.getPackageManager().getPackageInfo(context.getApplicationInfo().packageName, PackageManager.GET_META_DATA).applicationInfo;
			Bundle properties = appInfo.metaData;
			flurryApiKey = properties.getString("FLURRY_API_KEY");
			googleAnalyticsId = properties.getString("GOOGLE_ANALYTICS_ID");
		} catch (PackageManager.NameNotFoundException e) {
			flurryApiKey = "";
			googleAnalyticsId = "";
		} catch (Exception e) {
			flurryApiKey = "";
			googleAnalyticsId = "";
		}
		// Failures here are only logged. Version info keeps whatever was set before the failure,
		// and appSecret stays "" if the secret was never read.
		try {
			String packageName = context.getApplicationInfo().packageName;
			PackageInfo versionPackageInfo;
			versionPackageInfo = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_META_DATA);
			versionInfo.name = versionPackageInfo.versionName;
			versionInfo.code = versionPackageInfo.versionCode;

			ApplicationInfo applicationStatusApplicationInfo = context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA);
			Bundle bundle = applicationStatusApplicationInfo.metaData;
			appSecret = bundle.getString("APP_SECRET");
		} catch (PackageManager.NameNotFoundException e) {
			Logger.error("fitlaneFitnessApps", "DradatroPushUpApplicationStatus::initialize, namenotFoundEx", e);
		} catch (Exception e) {
			Logger.error("fitlaneFitnessApps", "DradatroPushUpApplicationStatus::initialize, ex", e);
		}

		AdvertisingIdProvider advertisingIdClient = new AdvertisingIdProvider(context);
		// The request is handed a callback holding this configuration, so the id arrives after
		// initialize returns rather than during it.
		advertisingIdClient.requestAdvertisingId(new AdvertisingIdCallback(this));

		// Built last because getAppName is abstract and comes from the subclass;
		// getAnalyticsTracker and getTrackingProvider both return this one instance.
		tracker = new CommonAnalyticsTracker(context, getAppName());
	}

	public abstract String getLitePackageName();

	@Override
	public final boolean isProVersion() {
		// A substring test on the package name: a package ending in ".pullup.pro" is pro and one
		// ending in ".pullup.lite" is not. It needs the context stored by initialize.
		return context.getApplicationInfo().packageName.contains("pro");
	}

	@Override
	public final boolean isPro() {
		return isProVersion();
	}

	/**
	 * The key of the user's session with the web services: the app's key and the user's id.
	 */
	@Override
	public final String getSessionKey() {
		// With an app key of appKey and user id 42 this gives "appKey:42".
		return getAppKey() + ":" + getUser().id.get();
	}

	/**
	 * The user's account at the web services, by its id.
	 */
	@Override
	public final String getAccountKey() {
		return String.valueOf(getUser().id.get());
	}

	@Override
	public final PartnerConfig getPartnerConfig() {
		return new PartnerConfig(getUser());
	}

	@Override
	public final Class<?> getMainActivityClass() {
		// Until the user has picked a stage the app starts at the stage chooser; afterwards it
		// starts at the main screen. The answer is re-read on every call.
		boolean isStageChosen = PushUpViewModel.getInstance().getSettingsViewModel().getAppSettings().isStageChosen();

		if (!isStageChosen) {
			return StageChooseActivity.class;
		} else {
			return MainActivity.class;
		}
	}

	@Override
	public final Class<?> getLaunchTarget() {
		return getMainActivityClass();
	}

	@Override
	public final User getUser() {
		return pushUpViewModel.getSettingsViewModel().getUserSettings();
	}

	@Override
	public final void onApplicationStart() {
	}

	@Override
	public final void onApplicationStop() {
	}

	@Override
	public final void restartMainActivity(Activity activity) {
		// A null activity is logged and ignored, since there is nothing to start the intent from.
		if (activity == null) {
			Logger.warn("fitlaneFitnessApps", "PushUpConfiguration::updateDb, activity == null");
		} else {
			Intent intent = new Intent(activity, getMainActivityClass());
			// CLEAR_TOP drops any activities above an existing instance of the target, and
			// finishing the caller removes it from the back stack too.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			activity.startActivity(intent);
			activity.finish();
		}
	}

	@Override
	public final void setUserId(long id) {
		pushUpViewModel.getSettingsViewModel().getUserSettings().id.set(id);
	}

	@Override
	public final void setMetric(Boolean isMetric) {
		pushUpViewModel.getSettingsViewModel().getGeneralSettings().setMetric(isMetric);
	}

	@Override
	public final boolean isMetric() {
		return pushUpViewModel.getSettingsViewModel().getGeneralSettings().isMetric();
	}

	@Override
	public final void acceptTermsAndConditions() {
		pushUpViewModel.getSettingsViewModel().getAppSettings().termsAndConditionsAccepted.set(true);
	}

	@Override
	public final boolean isTermsAndConditionsAccepted() {
		return pushUpViewModel.getSettingsViewModel().getAppSettings().termsAndConditionsAccepted.get();
	}

	/**
	 * A development build keeps its analytics to itself.
	 */
	@Override
	public final boolean isDeveloperVersion() {
		return AppFlags.getInstance().isDevelopmentBuild();
	}

	@Override
	public final boolean isLoginRequired() {
		return false;
	}

	@Override
	public final int getLoginLevel() {
		return 0;
	}

	@Override
	public final boolean isRegistrationEnabled() {
		return true;
	}

	@Override
	public final void onUserLoggedIn() {

	}

	@Override
	public final void onUserLoggedOut() {
	}

	@Override
	public final void onLoginSelectionCanceled() {
	}

	@Override
	public final List<ConfigItem> getConfigItems() {
		return null;
	}

	@Override
	public final boolean isSyncEnabled() {
		return false;
	}

	@Override
	public final void onSessionStart() {
	}

	@Override
	public final void onSessionEnd() {
	}

	@Override
	public final String getFlurryApiKey() {
		return flurryApiKey;
	}

	public final String getGoogleAnalyticsId() {
		return googleAnalyticsId;
	}

	public final boolean isProApp() {
		return isProVersion();
	}

	public final boolean isEnabled() {
		return enabled;
	}

	public static int getLevelFour() {
		return 4;
	}

	public static int getLevelTwo() {
		return 2;
	}

	public static int getLevelOne() {
		return 1;
	}

	public abstract float getRepFactor();

	public final boolean hasLocalId() {
		// The local user store marks a missing local id with -1.
		return LocalUserStore.getInstance(context).getLocalId() != -1;
	}

	@Override
	public final AnalyticsTracker getAnalyticsTracker() {
		return tracker;
	}

	@Override
	public final AnalyticsTracker getTrackingProvider() {
		return tracker;
	}

	@Override
	public final LifecycleListener getTrackingReporter() {
		// The same ActivityLifecycleListener serves as both tracking reporter and lifecycle
		// listener; it is null until initialize.
		return eventListener;
	}

	@Override
	public final String getApplicationLogTag() {
		return "fitlaneFitnessApps";
	}

	@Override
	public final int getLogoResId() {
		return -1;
	}

	@Override
	public final LifecycleListener getLifecycleListener() {
		return eventListener;
	}

	@Override
	public final Vector<WhatsNewViewModel> getWhatsNewItems() {
		return new Vector<WhatsNewViewModel>();
	}

	@Override
	public final String getVersionSuffix() {
		return "_v1";
	}

	@Override
	public final void onSettingsChanged() {
	}

	@Override
	public final NotificationHandler getNotificationHandler() {
		return null;
	}

	@Override
	public final boolean isAdsEnabled() {
		return false;
	}

	@Override
	public final String getTermsAndConditionsUrl() {
		// Only "en" and "de" have terms pages. Any other language, e.g. "fr", and an empty or null
		// language all map to "en", giving terms/terms_en.html in the assets.
		String defaultLanguage = Locale.getDefault().getLanguage();

		if (defaultLanguage == null || defaultLanguage == "") // no language found, use default
		{
			defaultLanguage = "en";
		} else if (!defaultLanguage.equals("en") && !defaultLanguage.equals("de")) // unsupported, use default
		{
			defaultLanguage = "en";
		}

		// build asset path
		return "file:///android_asset/" + "terms/" + "terms_" + defaultLanguage + ".html";
	}

	@Override
	public final boolean isGpsRequired() {
		return false;
	}

	@Override
	public final boolean isCrossPromoEnabled() {
		return true;
	}

	public abstract int getBaseScoreLimit();

	public abstract int getPluralRes();

	public abstract void deleteExerciseData(SQLiteDatabase database, long userId);

	public abstract int getTutorialRes();

	public abstract ActivityType getActivityType();

	public abstract int getGoalCount();

	public abstract String getExerciseName();

	public abstract String getMarketUrl();

	public abstract String getTrackingKey();

	public abstract String getAppName();

	public abstract int getProNameRes();

	public abstract AbstractCrossPromoViewModel.CrossPromoAppInfo getProPromoInfo();

	public abstract AbstractCrossPromoViewModel.CrossPromoAppInfo getLitePushUpsPromoInfo();

	public abstract AbstractCrossPromoViewModel.CrossPromoAppInfo getLiteSitUpsPromoInfo();

	public abstract AbstractCrossPromoViewModel.CrossPromoAppInfo getLiteSquatsPromoInfo();

	/**
	 * The pro build promotes the pedometer pro app, the lite build promotes the dradatro pro app.
	 */
	public final AbstractCrossPromoViewModel.CrossPromoAppInfo getProCrossPromoAppInfo() {
		AbstractCrossPromoViewModel.CrossPromoAppInfo crossPromoAppInfo = null;
		if (isProVersion()) {
			crossPromoAppInfo = new AbstractCrossPromoViewModel.CrossPromoAppInfo(R.string.pedometer_pro, R.drawable.ic_launcher_pedometer_pro);
			crossPromoAppInfo.url = CrossPromoUrlBuilder.build(context, "pedometer", "pro", "cross_promo", "cross_promo_main_fragment");
		} else {
			crossPromoAppInfo = new AbstractCrossPromoViewModel.CrossPromoAppInfo(R.string.dradatro_pro, R.drawable.ic_launcher_dradatro_pro);
			crossPromoAppInfo.url = CrossPromoUrlBuilder.build(context, "dradatro", "pro", "cross_promo", "cross_promo_main_fragment");
		}
		return crossPromoAppInfo;
	}

	public final AbstractCrossPromoViewModel.CrossPromoAppInfo getLiteCrossPromoAppInfo() {
		AbstractCrossPromoViewModel.CrossPromoAppInfo crossPromoAppInfo = new AbstractCrossPromoViewModel.CrossPromoAppInfo(R.string.dradatro_lite, R.drawable.ic_launcher_dradatro_lite);
		// A new info object is built on each call, and its URL uses the stored context, so
		// initialize must have run.
		crossPromoAppInfo.url = CrossPromoUrlBuilder.build(context, "dradatro", "lite", "cross_promo", "cross_promo_main_fragment");
		return crossPromoAppInfo;
	}

	@Override
	public final Typeface getTypeface() {
		return FitnessTextUtil.getDefaultTypeface(context);
	}

	/**
	 * The registration asks for what the Register1-4 steps take; there are no benefit pages.
	 */
	@Override
	public final AppConfig getAppConfig() {
		// The main activity class name is taken at call time, so it points to the stage chooser if
		// no stage is chosen yet. The second argument is an empty list.
		return new AppConfig(getMainActivityClass().getName(), new ArrayList<String>(),
				Arrays.asList("email", "password", "firstName", "lastName", "gender", "birthday", "weight"));
	}

	@Override
	public final void setWebBaseUrl(String webBaseUrl) {
		// nothing in this app reads the web pages' base URL
	}

	@Override
	public final void handleUsersMeResponse(MeResponse response) {
		// Only the latest response is kept; each call replaces the previous one.
		usersMeResponse = response;
	}

	/**
	 * From the application context, the UI to refresh is the home screen widget.
	 */
	@Override
	public final void updateUi(Context context) {
		DradatroPushUpAppWidgetProvider.updateWidgets(context);
	}

	/**
	 * The login screen may be skipped when the app doesn't require a login.
	 */
	public final boolean allowSkipLogin() {
		return !isLoginRequired();
	}

}
