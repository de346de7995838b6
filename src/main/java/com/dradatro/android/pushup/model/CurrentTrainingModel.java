/*
 * Holds the state of the workout in progress as a lazily created singleton. On first access it
 * asks the SQLite store for the active plan and its last completed day to pick the training day to
 * show, and starts the operation sequence at SET1. Callers then advance the sequence through
 * setActiveOperation.
 */
package com.dradatro.android.pushup.model;

import android.content.Context;

import com.dradatro.android.pushup.store.SQLiteDatabaseStore;

public class CurrentTrainingModel {

	private TrainingDay trainingDay;

	private Context context;

	private ActiveOperation activeOperation;
	
	private static CurrentTrainingModel instance = null;

	private CurrentTrainingModel(Context c) {
		context = c;
		SQLiteDatabaseStore s = SQLiteDatabaseStore.getInstance(context);
		int activeTrainingId = s.getActiveTrainingPlanId();

		TrainingDay todayTraining = null;
		TrainingDay lastTraining = s.getLastCompletedTrainingDay(activeTrainingId);
		if(lastTraining != null) {
			// Asks for the day numbered one past the last completed one, so with day 3 completed
			// it asks for day 4.
			todayTraining = s.getTrainingDay(activeTrainingId, lastTraining.getDay()+1);
		}

		if(lastTraining == null) {
			//trainingplan has just been activated
			trainingDay = null;
		}
		else if(todayTraining == null) {
			//last training day is completed
			trainingDay = lastTraining;
		}
		else {
			//lastTraining and todayTraining are valid objects
			trainingDay = todayTraining;
		}

		activeOperation = ActiveOperation.SET1;
	}
	
	public static CurrentTrainingModel getInstance(Context c) {
	    // Built only once, so the store is read a single time and later contexts are ignored.
	    if(instance == null) {
	    	instance = new CurrentTrainingModel(c);
	    }
	    return instance;
	}

	public TrainingDay getTrainingDay() {
		return trainingDay;
	}

	public void setTrainingDay(TrainingDay trainingDay) {
		this.trainingDay = trainingDay;
	}

	public ActiveOperation getActiveOperation() {
		return activeOperation;
	}

	public void setActiveOperation(ActiveOperation activeOperation) {
		this.activeOperation = activeOperation;
	}
}
