/*
 * Supplies the sit-up edition's fixed settings to the shared FitnessAppConfiguration base: store
 * links, goal and repetition limits, analytics and notification keys, resource ids and
 * cross-promotion entries. Several answers branch on the inherited isPro(), so the same class
 * returns lite or pro links, names and promo targets. getActivityType is the only method that
 * looks at the device; it asks the sensor service which activity type to use. deleteExerciseData
 * removes the user's sit-up rows through the ExerciseDataStore singleton, using a database handle
 * supplied by the caller.
 */
package com.dradatro.android.pushup;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.dradatro.android.common.viewmodel.AbstractCrossPromoViewModel;
import com.dradatro.android.pushup.data.ExerciseDataStore;
import com.dradatro.android.pushup.model.ActivityType;
import com.dradatro.android.pushup.pro.R;
import com.dradatro.android.pushup.util.CrossPromoUrlBuilder;

public class SitUpConfiguration extends FitnessAppConfiguration {
    public SitUpConfiguration() {
    }

    @Override
    public final String getProMarketUrl() {
        return "market://details?id=com.dradatro.android.situp.pro";
    }

    @Override
    public final String getMarketUrl() {
        // The pro link is identical to getProMarketUrl; only the lite build gets the lite
        // package's store page.
        return isPro() ? "market://details?id=com.dradatro.android.situp.pro" : "market://details?id=com.dradatro.android.situp.lite";
    }

    @Override
    public final int getGoalCount() {
        return 100;
    }

    @Override
    public final ActivityType getActivityType() {

        ActivityType type;
        // Relies on the context held by the base class, read through getContext(), to reach the
        // system sensor service.
        SensorManager sm = (SensorManager) this.getContext().getSystemService(Context.SENSOR_SERVICE);
        Sensor s = sm.getDefaultSensor(Sensor.TYPE_ORIENTATION);
        Sensor m = sm.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);

        // Either sensor is enough to pick the richer type. getDefaultSensor returns null when the
        // device lacks that sensor type, so SIT_UP is chosen only when neither an orientation nor
        // a magnetic-field sensor exists.
        if(s != null || m != null) {
            type = ActivityType.EVEN_BETTER_SIT_UP;
        } else {
            type = ActivityType.SIT_UP;
        }

        return type;
    }

    @Override
    public final String getTrackingKey() {
        return "situp_100";
    }

    @Override
    public final String getFacebookAppId() {
        return "YOUR_FACEBOOK_APP_ID";
    }

    @Override
    public final String getAnalyticsName() {
        return "dradatroSitUp";
    }

    @Override
    public final float getRepFactor() {
        return 0.2f;
    }

    @Override
    public final int getMaxRepetitions() {
        return 64;
    }

    @Override
    public final int getPluralRes() {
        return R.plurals.sit_up;
    }

    @Override
    public final void deleteExerciseData(final SQLiteDatabase database, final long localUserId) {
        // All three deletes share the caller's database handle and user id, so any transaction the
        // caller has open on that handle covers sessions, records and statistics together.
        ExerciseDataStore.getInstance(getContext()).deleteSitUpSessions(database, localUserId);
        ExerciseDataStore.getInstance(getContext()).deleteSitUpRecords(database, localUserId);
        ExerciseDataStore.getInstance(getContext()).deleteSitUpStatistics(database, localUserId);
    }

    @Override
    public final String getLitePackageName() {
        return "com.dradatro.android.situp.lite";
    }

	@Override
	public final String getAppName(final Context context) {
		// Uses the context passed in rather than getContext(), and picks the pro or lite name
		// resource by isPro().
		return context.getString(isPro() ? R.string.app_name_situp_pro : R.string.app_name_situp_lite);
	}

    @Override
    public final int getProNameRes() {
        return R.string.app_name_situp_pro;
    }

	@Override
	public final int getTutorialRes() {
		return R.string.tutorial_description_text_sit_up;
	}

	@Override
	public final String getExerciseName() {
		return "sitUps";
	}

    @Override
    public final AbstractCrossPromoViewModel.CrossPromoAppInfo getProPromoInfo() {
        AbstractCrossPromoViewModel.CrossPromoAppInfo appInfo;
        // A pro build promotes the dradatro pro entry, while a lite build promotes its own sit-up
        // pro upgrade.
        if(isPro()) {
            appInfo = new AbstractCrossPromoViewModel.CrossPromoAppInfo(R.string.dradatro_pro, R.drawable.ic_launcher_dradatro_pro);
            // The first two arguments select the promoted app and edition; the last two are the
            // same for every promo entry in this class.
            appInfo.url = CrossPromoUrlBuilder.buildUrl(getContext(), "dradatro", "pro", "cross_promo", "cross_promo_main_fragment");
        } else {
            appInfo = new AbstractCrossPromoViewModel.CrossPromoAppInfo(R.string.situps_pro, R.drawable.ic_launcher_situps_pro);
            appInfo.url = CrossPromoUrlBuilder.buildUrl(getContext(), "situps", "pro", "cross_promo", "cross_promo_main_fragment");
        }
        return appInfo;
    }

    @Override
    public final AbstractCrossPromoViewModel.CrossPromoAppInfo getLitePushUpsPromoInfo() {
        // Returns the lite pull-ups entry, built the same way as the entries above with a lite
        // edition argument.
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
        AbstractCrossPromoViewModel.CrossPromoAppInfo appInfo = new AbstractCrossPromoViewModel.CrossPromoAppInfo(R.string.squats_lite, R.drawable.ic_launcher_squats_lite);
        appInfo.url = CrossPromoUrlBuilder.buildUrl(getContext(), "squats", "lite", "cross_promo", "cross_promo_main_fragment");
        return appInfo;
    }

    @Override
    public final String getAnalyticsCategory() {
        // Category and section share the same value.
        return "situps";
    }

    @Override
    public final String getAnalyticsSection() {
        return "situps";
    }

	@Override
	public final String getAppTitle() {
		return "Acme SitUps";
	}
	@Override
	public final String getNotificationTag() {
		return "sitUpNotification";
	}
}
