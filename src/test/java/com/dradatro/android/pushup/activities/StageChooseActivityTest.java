/*
 * Checks that, with no active stage, the stage choice screen is the main activity. Choosing a
 * stage stores it, leads to the main screen and makes that screen the main activity from then on.
 */
package com.dradatro.android.pushup.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.dradatro.android.common.ApplicationStatus;
import com.dradatro.android.pushup.data.LocalUserStore;
import com.dradatro.android.services.ServiceStandInTestBase;

@RunWith(RobolectricTestRunner.class)
public class StageChooseActivityTest extends ServiceStandInTestBase {

	@Test
	public void withoutStageTheStageScreenComesFirstAndItsChoiceIsKept() {
		assertEquals(StageChooseActivity.class, ApplicationStatus.getInstance().getAppConfiguration().getMainActivityClass());

		// Picks the first stage through the shared helper of the main screen test and returns the
		// intent the chooser started.
		Intent next = MainScreenTest.chooseStage(1);

		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		// A positive id shows that the choice was written to the local store.
		assertTrue(LocalUserStore.getInstance(RuntimeEnvironment.getApplication()).getActiveStageId() > 0);
		assertEquals(MainActivity.class, ApplicationStatus.getInstance().getAppConfiguration().getMainActivityClass());
	}

}
