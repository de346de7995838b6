package com.dradatro.android.pushup.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

import com.dradatro.android.pushup.data.ExerciseDataStore;
import com.dradatro.android.pushup.pro.R;
import com.dradatro.android.pushup.viewmodel.PushUpAppSettings;
import com.dradatro.android.pushup.viewmodel.PushUpViewModel;

/**
 * Lets the user choose the stage of the training plan: a new user the stage to start with, a user
 * who has finished a level the stage to go on with.
 */
public class StageChooseActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_stage_choose);

		ListView stageList = (ListView) findViewById(R.id.stage_choose_list);
		stageList.setAdapter(new SimpleCursorAdapter(this, android.R.layout.simple_list_item_1, ExerciseDataStore.getInstance(this).getStages(),
				new String[] { "name" }, new int[] { android.R.id.text1 }, 0));
		stageList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long stageId) {
				chooseStage(stageId);
			}
		});
	}

	@Override
	protected void onDestroy() {
		ListView stageList = (ListView) findViewById(R.id.stage_choose_list);
		((SimpleCursorAdapter) stageList.getAdapter()).changeCursor(null);
		super.onDestroy();
	}

	/**
	 * Goes on in the chosen stage with the level after the one reached (the first for a new user,
	 * and again the first once the last level of the stage is done), then returns to the sharing
	 * screen that asked for the choice, or opens the main screen.
	 */
	void chooseStage(long stageId) {
		ExerciseDataStore dataStore = ExerciseDataStore.getInstance(this);
		int levelId = dataStore.getCurrentLevelId() + 1;
		if (levelId > dataStore.getLevelCount(stageId)) {
			levelId = 1;
		}
		dataStore.saveProgress(stageId, levelId, 1);

		PushUpAppSettings appSettings = PushUpViewModel.getInstance().getSettingsViewModel().getAppSettings();
		appSettings.stageChosen.set(true);
		appSettings.stageUpgraded.set(false);

		if (getCallingActivity() != null) {
			setResult(RESULT_OK);
		} else {
			startActivity(new Intent(this, MainActivity.class));
		}
		finish();
	}
}
