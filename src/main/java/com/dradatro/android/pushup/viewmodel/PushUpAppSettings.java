/*
 * Adds training-stage and plan-progress flags, plus an override day id, to AppSettings. Each is a
 * SettingObservable keyed by the constants here, and the getters unwrap the Boolean values into
 * primitives.
 */
package com.dradatro.android.pushup.viewmodel;

import com.dradatro.android.common.util.binding.SettingObservable;
import com.dradatro.android.common.viewmodel.AppSettings;

public class PushUpAppSettings extends AppSettings {

    public static final String KEY_STAGE_CHOSEN = "stageChosen";
    public static final String KEY_OLD_TRAINING_PLAN = "oldTrainingPlan";
    public static final String KEY_STAGE_UPGRADED = "stageUpgraded";
    public static final String KEY_TRAINING_PLAN_COMPLETED = "trainingPlanCompleted";
    public static final String KEY_USER_TRAINING_DAY_OVERRIDE_DAY_ID = "trainingDayOverrideDayId";

    /**
     * These initializers run after the AppSettings constructor. stageChosen and oldTrainingPlan
     * can be reassigned, while the three below are final.
     */
    public SettingObservable<Boolean> stageChosen = new SettingObservable<Boolean>(Boolean.class, KEY_STAGE_CHOSEN, false);
    public SettingObservable<Boolean> oldTrainingPlan = new SettingObservable<Boolean>(Boolean.class, KEY_OLD_TRAINING_PLAN, false);
    public final SettingObservable<Boolean> stageUpgraded = new SettingObservable<Boolean>(Boolean.class, KEY_STAGE_UPGRADED, false);
    public final SettingObservable<Boolean> trainingPlanCompleted = new SettingObservable<Boolean>(Boolean.class, KEY_TRAINING_PLAN_COMPLETED, false);
    /**
     * Starts at -1 and has no getter, so callers use the observable itself.
     */
    public final SettingObservable<Integer> trainingDayOverrideDayId = new SettingObservable<Integer>(Integer.class, KEY_USER_TRAINING_DAY_OVERRIDE_DAY_ID, -1);

    public boolean isStageChosen() {
        // Unboxing the Boolean from get() throws NullPointerException if it is null. The other
        // getters do the same.
        return stageChosen.get();
    }

    public boolean isOldTrainingPlan() {
        return oldTrainingPlan.get();
    }

    public boolean isStageUpgraded() {
        return stageUpgraded.get();
    }

    public boolean isTrainingPlanCompleted() {
        return trainingPlanCompleted.get();
    }
}
