/*
 * Concrete configuration for the pull-up exercise. It fills in the base class's abstract values
 * with fixed numbers, resource ids and strings, and chooses between pro and lite answers through
 * isProVersion. The same class serves both builds. deleteExerciseData removes a user's pull-up
 * sessions, records and progress through ExerciseDataStore. The cross-promotion methods each build
 * a fresh info object whose URL comes from CrossPromoUrlBuilder with the stored context, so they
 * need initialize to have run.
 */
package com.dradatro.android.pushup;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.dradatro.android.common.viewmodel.AbstractCrossPromoViewModel;
import com.dradatro.android.pushup.data.ExerciseDataStore;
import com.dradatro.android.pushup.model.ActivityType;
import com.dradatro.android.pushup.pro.R;
import com.dradatro.android.pushup.util.CrossPromoUrlBuilder;

public class PullUpConfiguration extends FitnessAppConfiguration {

	@Override
	public final int getGoalCount() {
		return 20;
	}

	@Override
	public final ActivityType getActivityType() {
		return ActivityType.BETTER_PULL_UP;
	}

	@Override
	public final String getAppName() {
		return "Fitlane PullUps";
	}

	@Override
	public final String getNotificationTag() {
		return "pullUpNotification";
	}

	@Override
	public final float getRepFactor() {
		return 0.2f;
	}

	@Override
	public final int getBaseScoreLimit() {
		return 65;
	}

	@Override
	public final int getPluralRes() {
		return R.plurals.pull_up;
	}

	@Override
	public final void deleteExerciseData(SQLiteDatabase database, long id) {
		// All three deletes use the caller's database and the same user id. Each one fetches
		// ExerciseDataStore through getInstance with the stored context.
		ExerciseDataStore.getInstance(getContext()).deletePullUpSessions(database, id);
		ExerciseDataStore.getInstance(getContext()).deletePullUpRecords(database, id);
		ExerciseDataStore.getInstance(getContext()).deletePullUpProgress(database, id);
	}

	@Override
	public final String getLitePackageName() {
		return "com.dradatro.android.pullup.lite";
	}

	@Override
	public final String getMarketUrl() {
		// Lite and pro builds point to different store pages, while getProMarketUrl below always
		// gives the pro page, whichever build is running.
		return isProVersion() ? "market://details?id=com.dradatro.android.pullup.pro" : "market://details?id=com.dradatro.android.pullup.lite";
	}

	@Override
	public final String getProMarketUrl() {
		return "market://details?id=com.dradatro.android.pullup.pro";
	}

	@Override
	public final int getProNameRes() {
		return R.string.app_name_pullup_pro;
	}

	@Override
	public final int getTutorialRes() {
		return R.string.tutorial_description_text_pull_up;
	}

	@Override
	public final String getExerciseName() {
		return "pullUps";
	}

	/**
	 * Label, icon and URL all target the push-ups app.
	 */
	@Override
	public final AbstractCrossPromoViewModel.CrossPromoAppInfo getLitePushUpsPromoInfo() {
		// The promo label, icon and URL are independent arguments; keep the resource ids and the
		// URL's app name in step when changing one.
		AbstractCrossPromoViewModel.CrossPromoAppInfo crossPromoAppInfo = new AbstractCrossPromoViewModel.CrossPromoAppInfo(R.string.pushups_lite, R.drawable.ic_launcher_pushups_lite);
		crossPromoAppInfo.url = CrossPromoUrlBuilder.build(this.getContext(), "pushups", "lite", "cross_promo", "cross_promo_main_fragment");
		return crossPromoAppInfo;
	}

	@Override
	public final AbstractCrossPromoViewModel.CrossPromoAppInfo getLiteSitUpsPromoInfo() {
		AbstractCrossPromoViewModel.CrossPromoAppInfo crossPromoAppInfo = new AbstractCrossPromoViewModel.CrossPromoAppInfo(R.string.situps_lite, R.drawable.ic_launcher_situps_lite);
		crossPromoAppInfo.url = CrossPromoUrlBuilder.build(this.getContext(), "situps", "lite", "cross_promo", "cross_promo_main_fragment");
		return crossPromoAppInfo;
	}

	@Override
	public final AbstractCrossPromoViewModel.CrossPromoAppInfo getLiteSquatsPromoInfo() {
		AbstractCrossPromoViewModel.CrossPromoAppInfo crossPromoAppInfo = new AbstractCrossPromoViewModel.CrossPromoAppInfo(R.string.squats_lite, R.drawable.ic_launcher_squats_lite);
		crossPromoAppInfo.url = CrossPromoUrlBuilder.build(this.getContext(), "squats", "lite", "cross_promo", "cross_promo_main_fragment");
		return crossPromoAppInfo;
	}

	/**
	 * Pro users are promoted the dradatro pro app; lite users are offered the pull-ups pro
	 * upgrade.
	 */
	@Override
	public final AbstractCrossPromoViewModel.CrossPromoAppInfo getProPromoInfo() {
		AbstractCrossPromoViewModel.CrossPromoAppInfo crossPromoAppInfo = null;
		if (isProVersion()) {
			crossPromoAppInfo = new AbstractCrossPromoViewModel.CrossPromoAppInfo(R.string.dradatro_pro, R.drawable.ic_launcher_dradatro_pro);
			crossPromoAppInfo.url = CrossPromoUrlBuilder.build(getContext(), "dradatro", "pro", "cross_promo", "cross_promo_main_fragment");
		} else {
			crossPromoAppInfo = new AbstractCrossPromoViewModel.CrossPromoAppInfo(R.string.pullups_pro, R.drawable.ic_launcher_pullups_pro);
			crossPromoAppInfo.url = CrossPromoUrlBuilder.build(getContext(), "pullups", "pro", "cross_promo", "cross_promo_main_fragment");
		}
		return crossPromoAppInfo;
	}

	@Override
	public final String getLocalizedAppName(Context context) {
		// The string is resolved with the context passed in, but the pro check still reads the
		// context stored by initialize.
		return context.getString(isProVersion() ? R.string.app_name_pullup_pro : R.string.app_name_pullup_lite);
	}

	@Override
	public final String getTrackingKey() {
		return "pullup_20";
	}

	@Override
	public final String getSocialAppId() {
		return "YOUR_PULLUP_APP_ID";
	}

	@Override
	public final String getAppKey() {
		// getSessionKey in the base class prefixes the user id with this key, separated by a
		// colon.
		return "dradatroPullUp";
	}

	@Override
	public final String getAppTag() {
		return "pullups";
	}

	@Override
	public final String getAppSlug() {
		return "pullups";
	}

}
