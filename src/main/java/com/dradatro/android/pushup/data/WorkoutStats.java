package com.dradatro.android.pushup.data;

/**
 * Totals of the workouts shown in the history: all push ups, and the number of days trained.
 */
public class WorkoutStats {
	public int totalPushUps;
	public int dayCount;
}
