/*
 * Holds the state of a history screen: stats, filter, record, month, year, stage id and an
 * initialized flag. Each int uses -1 for "unset". It also derives calories and a per-day average
 * from the stats. Only setInitialized makes the model count as initialized, and reset clears that
 * flag again.
 */
package com.dradatro.android.pushup.viewmodel;

import com.dradatro.android.pushup.activities.ActivityFilter;
import com.dradatro.android.pushup.data.WorkoutStats;
import com.dradatro.android.pushup.util.FitnessTextUtil;

public class HistoryViewModel {
    private boolean initialized;

    private WorkoutStats stats;
    private ActivityFilter filter;

    private int record;

    private int month;
    private int year;
    private int stageId;

    public HistoryViewModel() {
        // The constructor reuses reset, so a new instance and a reset one start from identical
        // values.
        reset();
    }

    public void reset() {
        stats = null;
        filter = null;
        month = -1;
        year = -1;
        stageId = -1;
        record = -1;
        initialized = false;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public int getRecord() {
        return record;
    }

    public void setRecord(int record) {
        this.record = record;
    }

    public WorkoutStats getStats() {
        return stats;
    }

    public void setStats(WorkoutStats stats) {
        this.stats = stats;
    }

    public ActivityFilter getFilter() {
        return filter;
    }

    public void setFilter(ActivityFilter filter) {
        this.filter = filter;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getStageId() {
        return stageId;
    }

    public void setStageId(int stageId) {
        this.stageId = stageId;
    }

    public void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }

    public int getCalories() {
        // Returns -1 when there are no stats. Otherwise the total push-up count is converted by
        // FitnessTextUtil.
        return stats == null ? -1 : FitnessTextUtil.calculateCalories(stats.totalPushUps);
    }

    public int getPushUpsPerDay() {
        // Returns -1 without stats, and 0 when dayCount is not positive, which avoids dividing by
        // zero. Otherwise it uses integer division, so 25 push-ups over 4 days gives 6.
        return stats == null ? -1 : stats.dayCount > 0 ? stats.totalPushUps/stats.dayCount : 0;
    }
}
