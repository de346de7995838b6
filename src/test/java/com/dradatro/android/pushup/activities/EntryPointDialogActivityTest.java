package com.dradatro.android.pushup.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.dradatro.android.pushup.data.ExerciseDataStore;
import com.dradatro.android.pushup.model.CurrentTrainingModel;
import com.dradatro.android.pushup.model.TrainingPlan;
import com.dradatro.android.pushup.pro.R;
import com.dradatro.android.pushup.store.SQLiteDatabaseStore;
import com.dradatro.android.services.ServiceStandInTestBase;

@RunWith(RobolectricTestRunner.class)
public class EntryPointDialogActivityTest extends ServiceStandInTestBase {

	@Test
	public void theChosenDayBecomesTheNextTrainingOfThePlan() {
		// the user trains in stage 2, whose days come after stage 1's in the table
		ExerciseDataStore dataStore = ExerciseDataStore.getInstance(RuntimeEnvironment.getApplication());
		dataStore.saveProgress(2, 1, 1);
		EntryPointDialogActivity activity = chooseStartDay(3);

		// day 3 is done a few days back, so day 4 is next
		SQLiteDatabaseStore store = SQLiteDatabaseStore.getInstance(activity);
		assertEquals(2, store.getActiveTrainingPlanId());
		assertEquals(3, store.getLastCompletedTrainingDay(2).getDay());
		assertEquals(4, CurrentTrainingModel.getInstance(activity).getTrainingDay().getDay());
		// day 4 is the first day of the second level
		TrainingPlan next = dataStore.getCurrentTrainingPlan();
		assertEquals(2, next.getLevelId());
		assertEquals(1, next.getPosition());
		assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	/** Taps the day at the given position of the start-day choice, as its rows take a tap. */
	static EntryPointDialogActivity chooseStartDay(int position) {
		EntryPointDialogActivity dayChoice = Robolectric.setupActivity(EntryPointDialogActivity.class);
		ListView days = (ListView) dayChoice.findViewById(R.id.dialog_entry_point_list);
		days.getAdapter().getView(position, null, days).performClick();
		return dayChoice;
	}
}
