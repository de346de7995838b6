package com.dradatro.android.pushup.activities;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.dradatro.android.pushup.pro.R;
import com.dradatro.android.pushup.viewmodel.MainViewModel;
import com.dradatro.android.pushup.viewmodel.PushUpViewModel;

/**
 * The main screen of a user who has chosen a stage.
 */
public class MainActivity extends FragmentActivity {

	/**
	 * The two kinds of workout: a free record session or the training plan's session of the day.
	 */
	public enum PushUpType {
		RECORD, TRAINING
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		MainViewModel mainViewModel = PushUpViewModel.getInstance().getMainViewModel();
		mainViewModel.setMainActivity(this);
		((TextView) findViewById(R.id.main_user_name)).setText(mainViewModel.currentUserName.get());
	}
}
