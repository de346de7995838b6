package com.dradatro.android.pushup.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.facebook.android.R;
import com.dradatro.android.common.util.DradatroUtils;
import com.dradatro.android.common.util.flurry.FlurryReporter;
import com.dradatro.android.pushup.pro.DradatroPushUpApplicationStatus;
import com.dradatro.android.pushup.store.SQLiteDatabaseStore;

/*
 * Dialog showing the user's training progress and offering the pro app.
 */
public class LiteDialogActivity extends Activity {
	
	private TextView txtMessage;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		// The layout must contain dialog_lite_txt_message, or setUI fails on a null handle.
		setContentView(R.layout.dialog_lite);
		
		// Create UI control handles
		createUIControlHandles();
		
		// Set UI elements
		setUI();
	}
	
	@Override
	protected void onStart() {
		super.onStart();

		// Initialize FlurryAnalytics
		FlurryReporter.reportOnStart(getApplicationContext());
	}
	
	@Override
	protected void onStop() {
		super.onStop();

		// Tear down FlurryAnalytics reporter
		FlurryReporter.reportOnEndSession(getApplicationContext());
	}
	
	
	private void createUIControlHandles() {
		// Init UI control handles
		txtMessage = (TextView)findViewById(R.id.dialog_lite_txt_message);
	}
	
	
	private void setUI() {
		// Init store instance
		SQLiteDatabaseStore store = SQLiteDatabaseStore.getInstance(getApplicationContext());
		
		// Set text
		int trainingDaysDone = store.getNumberOfDoneTrainingDays(store.getActiveTrainingPlanId());
		// The done days and push-up sum both read the active training plan id from the store.
		int pushUpsDone = store.getSumOfTrainingPushups(store.getActiveTrainingPlanId());
		int goal = DradatroPushUpApplicationStatus.getInstance().getTrainingPlanGoal();
		String proAppName = getString(R.string.app_name_pro);
		
		// Four format arguments fill the message in this order: done days, push-ups, goal and pro
		// app name; the string resource must take them in the same order.
		txtMessage.setText(getString(R.string.dialog_lite_message, trainingDaysDone, pushUpsDone, goal, proAppName));
	}
	
	
	/*
	 * Go pro button click listener
	 */
	public void onGoProClick(View view) {
		DradatroUtils.openUrlNoError(this, DradatroPushUpApplicationStatus.getInstance().getProAppMarketUrl());
	}
	
	/*
	 * Close button click listener
	 */
	public void onCloseClick(View view) {
		finish();
	}
}
