package com.dradatro.android.common.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dradatro.android.common.DradatroApp;
import com.dradatro.android.common.Ids;
import com.dradatro.android.common.Layouts;
import com.dradatro.android.common.ui.activities.base.DradatroBaseFragmentActivity;

/**
 * Lists what an account gives before the user goes on without one. Continue ends it with
 * RESULT_OK; back ends it with RESULT_CANCELED and this screen as the last one shown.
 */
public class RegistrationBenefitsActivity extends DradatroBaseFragmentActivity
{
	static final String LAST_SHOWN_SCREEN = "registration_benefits";

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(Layouts.activity_registration_benefits);
		((TextView) findViewById(Ids.registration_benefits_list)).setText(TextUtils.join("\n",
				DradatroApp.getInstance().getConfiguration().getAppConfig().getRegistrationBenefits()));
	}

	public void onContinue(View view)
	{
		setResult(RESULT_OK);
		finish();
	}

	@Override
	public void onBackPressed()
	{
		setResult(RESULT_CANCELED, new Intent().putExtra("last_shown_screen", LAST_SHOWN_SCREEN));
		super.onBackPressed();
	}
}
