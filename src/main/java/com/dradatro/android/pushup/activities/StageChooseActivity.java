package com.dradatro.android.pushup.activities;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.dradatro.android.pushup.pro.R;

/**
 * Lets a user who has no stage yet choose the stage of the training plan to start with.
 */
public class StageChooseActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_stage_choose);
	}
}
