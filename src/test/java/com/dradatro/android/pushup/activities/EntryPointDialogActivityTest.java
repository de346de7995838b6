package com.dradatro.android.pushup.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.dradatro.android.pushup.model.CurrentTrainingModel;
import com.dradatro.android.pushup.pro.R;
import com.dradatro.android.pushup.store.SQLiteDatabaseStore;

@RunWith(RobolectricTestRunner.class)
public class EntryPointDialogActivityTest {

	@Test
	public void theChosenDayBecomesTheNextTrainingOfThePlan() {
		EntryPointDialogActivity activity = Robolectric.setupActivity(EntryPointDialogActivity.class);
		ListView list = (ListView) activity.findViewById(R.id.dialog_entry_point_list);
		list.getAdapter().getView(3, null, list).performClick();

		// day 3 is done a few days back, so day 4 is next
		SQLiteDatabaseStore store = SQLiteDatabaseStore.getInstance(activity);
		int planId = store.getActiveTrainingPlanId();
		assertEquals(1, planId);
		assertEquals(3, store.getLastCompletedTrainingDay(planId).getDay());
		assertEquals(4, CurrentTrainingModel.getInstance(activity).getTrainingDay().getDay());
		assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}
}
