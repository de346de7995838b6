package com.dradatro.android.pushup.model;

import java.util.List;

/**
 * The training of one day: its sets with the pauses between them. It is day number position
 * (counted from 1) of its level, and is followed by restDays days of rest.
 */
public class TrainingPlan {

	private final long id;
	private final int levelId;
	private final int position;
	private final int restDays;
	private final List<TrainingPlanEntry> entries;

	public TrainingPlan(long id, int levelId, int position, int restDays, List<TrainingPlanEntry> entries) {
		this.id = id;
		this.levelId = levelId;
		this.position = position;
		this.restDays = restDays;
		this.entries = entries;
	}

	public long getId() {
		return id;
	}

	public int getLevelId() {
		return levelId;
	}

	public int getPosition() {
		return position;
	}

	public int getRestDays() {
		return restDays;
	}

	public List<TrainingPlanEntry> getEntries() {
		return entries;
	}
}
