/*
 * Supplies the squats edition's fixed settings to the shared FitnessAppConfiguration base: store
 * links, goal and repetition limits, analytics and notification keys, resource ids and
 * cross-promotion entries. Answers that differ between lite and pro branch on the inherited
 * isPro(). Unlike the sit-up configuration, the activity type is a constant, with no sensor probe.
 * deleteExerciseData removes the user's squat sessions, records and statistics through the
 * ExerciseDataStore singleton on the caller's database handle.
 */
package com.dradatro.android.pushup;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.dradatro.android.common.viewmodel.AbstractCrossPromoViewModel;
import com.dradatro.android.pushup.data.ExerciseDataStore;
import com.dradatro.android.pushup.model.ActivityType;
import com.dradatro.android.pushup.pro.R;
import com.dradatro.android.pushup.util.CrossPromoUrlBuilder;

public class SquatsConfiguration extends FitnessAppConfiguration {
    public SquatsConfiguration() {
    }

    @Override
    public final String getProMarketUrl() {
        return "market://details?id=com.dradatro.android.squats.pro";
    }

    @Override
    public final String getMarketUrl() {
        // The pro link matches getProMarketUrl; only the lite build points at the lite package.
        return isPro() ? "market://details?id=com.dradatro.android.squats.pro" : "market://details?id=com.dradatro.android.squats.lite";
    }

    @Override
    public final int getGoalCount() {
        return 150;
    }

    @Override
    public final ActivityType getActivityType() {
        // Always BETTER_SQUAT, whatever sensors the device has.
        return ActivityType.BETTER_SQUAT;
    }

    @Override
    public final String getTrackingKey() {
        return "squats_150";
    }

    @Override
    public final String getFacebookAppId() {
        return "YOUR_FACEBOOK_APP_ID";
    }

    @Override
    public final String getAnalyticsName() {
        return "dradatroSquats";
    }

    @Override
    public final float getRepFactor() {
        return 0.4F;
    }

    @Override
    public final int getMaxRepetitions() {
        return 66;
    }

    @Override
    public final int getPluralRes() {
        return R.plurals.squats;
    }

    @Override
    public final void deleteExerciseData(final SQLiteDatabase database, final long localUserId) {
        // The three deletes run on the caller's handle in the order sessions, records, statistics,
        // so an open transaction on that handle covers all of them.
        ExerciseDataStore.getInstance(getContext()).deleteSquatSessions(database, localUserId);
        ExerciseDataStore.getInstance(getContext()).deleteSquatRecords(database, localUserId);
        ExerciseDataStore.getInstance(getContext()).deleteSquatStatistics(database, localUserId);
    }

    @Override
    public final String getLitePackageName() {
        return "com.dradatro.android.squats.lite";
    }

	@Override
	public final String getAppName(final Context context) {
		// Resolves the name with the passed context, choosing the pro or lite resource by isPro().
		return context.getString(isPro() ? R.string.app_name_squats_pro : R.string.app_name_squats_lite);
	}

    @Override
    public final int getProNameRes() {
        return R.string.app_name_squats_pro;
    }

	@Override
	public final int getTutorialRes() {
		return R.string.tutorial_description_text_squats;
	}

	@Override
	public final String getExerciseName() {
		return "squats";
	}

    @Override
    public final AbstractCrossPromoViewModel.CrossPromoAppInfo getProPromoInfo() {
        AbstractCrossPromoViewModel.CrossPromoAppInfo appInfo;
        // A pro build promotes the dradatro pro entry; a lite build promotes the squats pro
        // upgrade.
        if(isPro()) {
            appInfo = new AbstractCrossPromoViewModel.CrossPromoAppInfo(R.string.dradatro_pro, R.drawable.ic_launcher_dradatro_pro);
            // Only the first two arguments vary between promo entries; the last two stay fixed.
            appInfo.url = CrossPromoUrlBuilder.buildUrl(getContext(), "dradatro", "pro", "cross_promo", "cross_promo_main_fragment");
        } else {
            appInfo = new AbstractCrossPromoViewModel.CrossPromoAppInfo(R.string.squats_pro, R.drawable.ic_launcher_squats_pro);
            appInfo.url = CrossPromoUrlBuilder.buildUrl(getContext(), "squats", "pro", "cross_promo", "cross_promo_main_fragment");
        }

        return appInfo;
    }

    @Override
    public final AbstractCrossPromoViewModel.CrossPromoAppInfo getLitePushUpsPromoInfo() {
        // Returns the lite pull-ups entry.
        AbstractCrossPromoViewModel.CrossPromoAppInfo appInfo = new AbstractCrossPromoViewModel.CrossPromoAppInfo(R.string.pullups_lite, R.drawable.ic_launcher_pullups_lite);
        appInfo.url = CrossPromoUrlBuilder.buildUrl(getContext(), "pullups", "lite", "cross_promo", "cross_promo_main_fragment");
        return appInfo;
    }

    @Override
    public final AbstractCrossPromoViewModel.CrossPromoAppInfo getLiteSitUpsPromoInfo() {
        // Returns the lite push-ups entry.
        AbstractCrossPromoViewModel.CrossPromoAppInfo appInfo = new AbstractCrossPromoViewModel.CrossPromoAppInfo(R.string.pushups_lite, R.drawable.ic_launcher_pushups_lite);
        appInfo.url = CrossPromoUrlBuilder.buildUrl(getContext(), "pushups", "lite", "cross_promo", "cross_promo_main_fragment");
        return appInfo;
    }

    @Override
    public final AbstractCrossPromoViewModel.CrossPromoAppInfo getLiteSquatsPromoInfo() {
        // Returns the lite sit-ups entry.
        AbstractCrossPromoViewModel.CrossPromoAppInfo appInfo = new AbstractCrossPromoViewModel.CrossPromoAppInfo(R.string.situps_lite, R.drawable.ic_launcher_situps_lite);
        appInfo.url = CrossPromoUrlBuilder.buildUrl(getContext(), "situps", "lite", "cross_promo", "cross_promo_main_fragment");
        return appInfo;
    }

    @Override
    public final String getAnalyticsCategory() {
        // Category and section share the same value.
        return "squats";
    }

    @Override
    public final String getAnalyticsSection() {
        return "squats";
    }

	@Override
	public final String getAppTitle() {
		return "Acme Squats";
	}
	@Override
	public final String getNotificationTag() {
		return "squatsNotification";
	}
}
