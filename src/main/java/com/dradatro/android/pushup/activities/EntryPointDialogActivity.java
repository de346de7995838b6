/*
 * Shows a dialog-style screen that lists the days of one training plan and lets the user restart
 * training from a chosen day. On creation it picks the plan, then binds that plan's days to a list
 * through an inner adapter. Each row's click listener reads the day number back from the row's
 * day-id text, resets the plan and saves level and day progress for that day. For a later day it
 * also marks the plan active, makes that day the current one, backdates a session for the previous
 * day and fires a view-flow event, before opening the main activity and closing itself.
 */
package com.dradatro.android.pushup.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.R;
import com.dradatro.android.common.util.DradatroUtils;
import com.dradatro.android.common.util.events.EventManager;
import com.dradatro.android.common.util.flurry.FlurryReporter;
import com.dradatro.android.pushup.data.ExerciseDataStore;
import com.dradatro.android.pushup.data.Session;
import com.dradatro.android.pushup.data.SessionType;
import com.dradatro.android.pushup.events.ui.ViewFlowChangedEvent;
import com.dradatro.android.pushup.model.CurrentTrainingModel;
import com.dradatro.android.pushup.model.TrainingDay;
import com.dradatro.android.pushup.pro.DradatroPushUpApplicationStatus;
import com.dradatro.android.pushup.store.SQLiteDatabaseStore;
import com.dradatro.android.pushup.util.PushUpUtils;
import com.dradatro.android.pushup.viewmodel.PushUpViewModel;

import java.util.Calendar;
import java.util.List;

/*
 * Activity opened to let the user select a session day to start a training.
 */
public class EntryPointDialogActivity extends Activity {
	
	/**
	 * Bound in createUIControlHandles, so it stays null until then.
	 */
	private ListView entryPointList;
	
	/**
	 * Fixed in onCreate, then shared by the list load and the click handler.
	 */
	private int trainingPlanId;
	
	// store instance
	private SQLiteDatabaseStore store;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Android requires this call before setContentView, otherwise it throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.dialog_entry_point);
		
		// init store instance
		store = SQLiteDatabaseStore.getInstance(getApplicationContext());
		// The store must already be set here, because the running-plan branch reads the active
		// plan from it.
		DradatroPushUpApplicationStatus appState = DradatroPushUpApplicationStatus.getInstance();
		
		// With no plan running the list shows the default plan, otherwise the store's active plan.
		if (!appState.isTrainingPlanRunning()) {
			trainingPlanId = appState.getDefaultTrainingPlanId();
		} else {
			trainingPlanId = store.getActiveTrainingPlanId();
		}
		
		// Create UI control handles
		createUIControlHandles();
		
		// Set UI elements
		setUI();
	}
	
	/**
	 * Paired with onStop so each visible period opens and closes one analytics session.
	 */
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
		entryPointList = (ListView) findViewById(com.facebook.android.R.id.dialog_entry_point_list);
	}
	
	
	private void setUI() {
		// Needs the store and trainingPlanId from onCreate, and entryPointList from
		// createUIControlHandles, so it runs last there.
		List<TrainingDay> trainingDays = this.store.getTrainingDays(trainingPlanId);
		
		entryPointList.setAdapter(new TrainingDayAdapter(this, R.layout.dialog_entry_point_list_item, trainingDays));
	}
	
	
	private class TrainingDayAdapter extends ArrayAdapter<TrainingDay> {
		
		private List<TrainingDay> items;
		
		public TrainingDayAdapter(Context context, int textViewResourceId, List<TrainingDay> items) {
			super(context, textViewResourceId, items);
			
			this.items = items;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses a recycled row when given one, and inflates a fresh row only when none
			// exists.
			View view = convertView;
			if (view == null) {
				LayoutInflater inflater = (LayoutInflater)EntryPointDialogActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = inflater.inflate(R.layout.dialog_entry_point_list_item, null);
			}
			// A null item leaves a reused row showing the texts of the item it last held.
			TrainingDay trainingDay = items.get(position);
			if (trainingDay != null) {
				// Day ID
				TextView txtDayId = (TextView)view.findViewById(com.facebook.android.R.id.dialog_entry_point_list_item_txt_day_id);
				if (txtDayId != null) {
					// This text is the only link from a row to its day, because the click listener
					// parses it back.
					txtDayId.setText(String.valueOf(trainingDay.getDay()));
				}
				// Day Name
				TextView txtDay = (TextView)view.findViewById(com.facebook.android.R.id.dialog_entry_point_list_item_txt_day);
				if (txtDay != null) {
					int day = trainingDay.getDay();
					// Day 1 shows the from-scratch label. Any other day shows the training-day
					// label, a space and the number, so day 5 gives that label followed by " 5".
					txtDay.setText((day == 1) ? getString(com.facebook.android.R.string.dialog_entry_point_scratch) : 
												(new StringBuilder(String.valueOf(getString(com.facebook.android.R.string.training_day)))).append(" ").append(day).toString());
				}
				// Training Info
				TextView txtSets = (TextView)view.findViewById(com.facebook.android.R.id.dialog_entry_point_list_item_txt_sets);
				if (txtSets != null) {
					txtSets.setText(trainingDay.getSetsString());
				}
			}
			
			// A new listener is set on each bind, replacing whatever a reused row held.
			view.setOnClickListener(new TrainingDayOnClickListener());
			
			return view;
		}
	}
	
	
	private class TrainingDayOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			if (view != null) {
				// The row has no day object attached, so the day is taken from this text view.
				// Without it the click does nothing.
				TextView txtDayId = (TextView)view.findViewById(com.facebook.android.R.id.dialog_entry_point_list_item_txt_day_id);
				if (txtDayId != null) {
					// get training day
					int selectedTrainingDay = Integer.parseInt(txtDayId.getText().toString());
					
					// show info message
					Toast.makeText(EntryPointDialogActivity.this.getApplicationContext(), 
  	    				new StringBuilder(String.valueOf(EntryPointDialogActivity.this.getString(com.facebook.android.R.string.settings_entry_point)))
  					 	.append(": ")
  					 	.append(EntryPointDialogActivity.this.getString(com.facebook.android.R.string.training_day))
  					 	.append(" ")
  	    				.append(selectedTrainingDay)
  	    				.toString(), 
  	    				Toast.LENGTH_LONG
  	    			).show();
					
					// Looked up in the plan chosen in onCreate, and may be null when that day is
					// missing.
					TrainingDay day = store.getTrainingDay(trainingPlanId, selectedTrainingDay);
					
					// Reset training plans
					store.resetTrainingPlan();
					// The workouts train from the stage's progress, which moves to the same day,
					// day 1 included
					ExerciseDataStore.getInstance(getApplicationContext()).saveProgress(trainingPlanId, (selectedTrainingDay - 1) / ExerciseDataStore.DAYS_PER_LEVEL + 1,
							(selectedTrainingDay - 1) % ExerciseDataStore.DAYS_PER_LEVEL + 1);
					
					// Picking day 1, or a day that is not found, leaves no day done, so the
					// training starts over.
					if (selectedTrainingDay != 1 && day != null) {
						// Activate training plan
						store.setTrainingPlanActive(trainingPlanId);
						
						// Set current training day
						CurrentTrainingModel.getInstance(getApplicationContext()).setTrainingDay(day);
						
						// Add a session for the previous day for scheduling & counting
						TrainingDay prevDay = store.getTrainingDay(trainingPlanId, day.getDay() - 1);						
						// The first day of a plan has no previous day, so no session is added
						// then.
						if (prevDay != null) {
							Calendar cal = Calendar.getInstance();							
							// Backdates by the previous day's next-training gap. A gap of 2 sets
							// the end time two days before now.
							cal.add(Calendar.DAY_OF_MONTH, -prevDay.getNextTraining());
							
							Session session = new Session();
							session.setTrainingPlanDaysId(prevDay.getId());
							session.setType(SessionType.TRAINING);
							session.setEndTime(cal.getTimeInMillis());
							session.setUserId(PushUpViewModel.getInstance().getSettingsViewModel().getUserSettings().id.get());
							session.setSportType(PushUpUtils.getSportType());
							
							store.addSession(session);
						}
						
						// Fire ViewFlowChangedEvent
						EventManager.getInstance().fire(new ViewFlowChangedEvent(true));
					}
					
		            // Runs for every parsed click, day 1 included, so the main screen always
		            // follows a selection.
		            startActivity(new Intent(getApplicationContext(), MainActivity.class));
		            finish();
				}
			}
		}
	}
	
	
	/*
	 * Go pro button click listener
	 */
	public void onGoProClick(View view) {
		// Opens the pro app's market URL through a helper named to suppress errors.
		DradatroUtils.openUrlNoError(this, DradatroPushUpApplicationStatus.getInstance().getProAppMarketUrl());
	}
	
	/*
	 * Close button click listener
	 */
	public void onCloseClick(View view) {
		finish();
	}
}
