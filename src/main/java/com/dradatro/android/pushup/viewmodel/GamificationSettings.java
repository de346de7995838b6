/*
 * Holds the gamification state: one integer record per exercise and four boolean badge flags. Each
 * value is a SettingObservable tied to a key under a shared prefix. The constructor gives each
 * value its default, 0 or false. updateRecords overwrites records only for non-negative arguments,
 * and reset returns all eight values to those defaults.
 */
package com.dradatro.android.pushup.viewmodel;

import com.dradatro.android.common.util.binding.SettingObservable;

public class GamificationSettings {

    //region Constants
    public static final String PREFIX = "gamification_";
    public static final String KEY_BADGE1_UNLOCKED = PREFIX + "badge1_unlocked";
    public static final String KEY_BADGE2_UNLOCKED = PREFIX + "badge2_unlocked";
    public static final String KEY_BADGE3_UNLOCKED = PREFIX + "badge3_unlocked";
    public static final String KEY_BADGE4_UNLOCKED = PREFIX + "badge4_unlocked";
    public static final String KEY_PULLUPS_RECORD = PREFIX + "pullups_record";
    public static final String KEY_PUSHUPS_RECORD = PREFIX + "pushups_record";
    public static final String KEY_SITUPS_RECORD = PREFIX + "situps_record";
    public static final String KEY_SQUATS_RECORD = PREFIX + "squats_record";
    //endregion

    //region Fields
    public final SettingObservable<Integer> pushUpsRecord;
    public final SettingObservable<Integer> pullUpsRecord;
    public final SettingObservable<Integer> sitUpsRecord;
    public final SettingObservable<Integer> squatsRecord;
    public final SettingObservable<Boolean> badge1Unlocked;
    public final SettingObservable<Boolean> badge2Unlocked;
    public final SettingObservable<Boolean> badge3Unlocked;
    public final SettingObservable<Boolean> badge4Unlocked;
    //endregion

    public GamificationSettings() {
        // These are raw constructions, so the class argument and default must match each field's
        // declared type parameter: Boolean with false for badges, Integer with 0 for records.
        badge1Unlocked = new SettingObservable(Boolean.class, KEY_BADGE1_UNLOCKED, false);
        badge2Unlocked = new SettingObservable(Boolean.class, KEY_BADGE2_UNLOCKED, false);
        badge3Unlocked = new SettingObservable(Boolean.class, KEY_BADGE3_UNLOCKED, false);
        badge4Unlocked = new SettingObservable(Boolean.class, KEY_BADGE4_UNLOCKED, false);
        pullUpsRecord = new SettingObservable(Integer.class, KEY_PULLUPS_RECORD, 0);
        pushUpsRecord = new SettingObservable(Integer.class, KEY_PUSHUPS_RECORD, 0);
        sitUpsRecord = new SettingObservable(Integer.class, KEY_SITUPS_RECORD, 0);
        squatsRecord = new SettingObservable(Integer.class, KEY_SQUATS_RECORD, 0);
    }

    /**
     * Arguments come in the order pull-ups, push-ups, sit-ups, squats. Values are set without
     * comparing them to the stored record, so a lower count replaces a higher one. Passing a
     * negative value such as -1 leaves that exercise unchanged.
     */
    public void updateRecords(int pullUps, int pushUps, int sitUps, int squats) {
        if (pullUps >= 0) {
            this.pullUpsRecord.set(pullUps);
        }

        if (pushUps >= 0) {
            this.pushUpsRecord.set(pushUps);
        }

        if (sitUps >= 0) {
            this.sitUpsRecord.set(sitUps);
        }

        if (squats >= 0) {
            this.squatsRecord.set(squats);
        }
    }

    /**
     * Sets every record to 0 and every badge to false, the same defaults the constructor uses.
     */
    public void reset() {
        this.pullUpsRecord.set(0);
        this.pushUpsRecord.set(0);
        this.sitUpsRecord.set(0);
        this.squatsRecord.set(0);
        this.badge1Unlocked.set(false);
        this.badge2Unlocked.set(false);
        this.badge3Unlocked.set(false);
        this.badge4Unlocked.set(false);
    }
}
