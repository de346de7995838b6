/*
 * Contract between the common screens and the app that hosts them; getInstance returns the
 * implementation that ApplicationStatus holds, so callers need not name the app class. The methods
 * cover app identity and store links, pro and lite variants, login and registration rules, sync,
 * tracking and lifecycle listeners, and cross-promotion data. Several void methods return nothing
 * and are named for events in the app's life, such as start and stop, login and logout, and
 * session start and end, leaving the reaction to each implementation.
 */
package com.dradatro.android.common;

import android.app.Activity;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;

import at.dradatro.server.comm.resources.data.apps.MeResponse;

import com.dradatro.android.common.config.ConfigItem;
import com.dradatro.android.common.config.PartnerConfig;
import com.dradatro.android.common.notification.NotificationHandler;
import com.dradatro.android.common.util.lifecycle.LifecycleListener;
import com.dradatro.android.common.viewmodel.AbstractCrossPromoViewModel;
import com.dradatro.android.common.viewmodel.User;
import com.dradatro.android.common.viewmodel.WhatsNewViewModel;
import com.dradatro.android.networking.AnalyticsTracker;

import java.util.List;
import java.util.Vector;

/**
 * What the common screens need to know of the app they run in.
 */
public interface ProjectConfiguration {

	/**
	 * The configuration of the running app.
	 */
	public static ProjectConfiguration getInstance() {
		// A static method on an interface needs Java 8 language support; the result is whatever
		// the ApplicationStatus singleton holds at call time.
		return ApplicationStatus.getInstance().getProjectConfiguration();
	}

	public void initialize(Context context);

	/**
	 * isProVersion and isPro are separate methods, and the interface leaves their difference to
	 * the implementation.
	 */
	public boolean isProVersion();

	public boolean isPro();

	public String getSessionKey();

	public String getAccountKey();

	public PartnerConfig getPartnerConfig();

	public Class<?> getMainActivityClass();

	public Class<?> getLaunchTarget();

	public User getUser();

	public void onApplicationStart();

	public void onApplicationStop();

	public void restartMainActivity(Activity activity);

	public void setUserId(long id);

	public void setMetric(Boolean isMetric);

	public boolean isMetric();

	public void acceptTermsAndConditions();

	public boolean isTermsAndConditionsAccepted();

	public String getTermsAndConditionsUrl();

	public boolean isLoginRequired();

	public boolean isDeveloperVersion();

	public int getLoginLevel();

	public boolean isRegistrationEnabled();

	public void onUserLoggedIn();

	public void onUserLoggedOut();

	public void onLoginSelectionCanceled();

	public List<ConfigItem> getConfigItems();

	public boolean isSyncEnabled();

	public void onSessionStart();

	public void onSessionEnd();

	public String getFlurryApiKey();

	public String getApplicationLogTag();

	/**
	 * getAnalyticsTracker and getTrackingProvider both return AnalyticsTracker; nothing here ties
	 * them to the same object.
	 */
	public AnalyticsTracker getAnalyticsTracker();

	public AnalyticsTracker getTrackingProvider();

	public LifecycleListener getTrackingReporter();

	public int getLogoResId();

	public LifecycleListener getLifecycleListener();

	public Vector<WhatsNewViewModel> getWhatsNewItems();

	public String getVersionSuffix();

	public void onSettingsChanged();

	public NotificationHandler getNotificationHandler();

	public boolean isAdsEnabled();

	public boolean isGpsRequired();

	public boolean isCrossPromoEnabled();

	public Typeface getTypeface();

	public int getGoalCount();

	public String getAppName();

	public String getLocalizedAppName(Context context);

	public String getNotificationTag();

	public int getPluralRes();

	/**
	 * Receives the database and the user's id; the interface does not say whether the deletion
	 * runs inside a transaction.
	 */
	public void deleteExerciseData(SQLiteDatabase database, long userId);

	public String getLitePackageName();

	public String getMarketUrl();

	public String getProMarketUrl();

	public int getProNameRes();

	public int getTutorialRes();

	public String getExerciseName();

	/**
	 * Cross-promotion info for the pro app and for each of three lite apps, all in the
	 * CrossPromoAppInfo type of AbstractCrossPromoViewModel.
	 */
	public AbstractCrossPromoViewModel.CrossPromoAppInfo getProPromoInfo();

	public AbstractCrossPromoViewModel.CrossPromoAppInfo getLitePushUpsPromoInfo();

	public AbstractCrossPromoViewModel.CrossPromoAppInfo getLiteSitUpsPromoInfo();

	public AbstractCrossPromoViewModel.CrossPromoAppInfo getLiteSquatsPromoInfo();

	public String getTrackingKey();

	public String getSocialAppId();

	public String getAppKey();

	public String getAppTag();

	public String getAppSlug();

	public AppConfig getAppConfig();

	/**
	 * This is the only URL setter; the other URLs and keys can only be read through this
	 * interface.
	 */
	public void setWebBaseUrl(String webBaseUrl);

	public void handleUsersMeResponse(MeResponse response);

	public void updateUi(Context context);
}
