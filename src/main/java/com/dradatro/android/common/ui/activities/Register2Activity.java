/*
 * Runs the name step of registration: it binds the name layout to the Registration2ViewModel from
 * the shared ViewModel singleton, attaches editor-action and key listeners to the last-name field,
 * and records the step for tracking.
 */
package com.dradatro.android.common.ui.activities;

import android.os.Bundle;
import android.widget.EditText;

import com.dradatro.android.common.ApplicationStatus;
import com.dradatro.android.common.Ids;
import com.dradatro.android.common.ui.activities.base.DradatroBaseFragmentActivity;
import com.dradatro.android.common.viewmodel.Registration2ViewModel;
import com.dradatro.android.common.viewmodel.ViewModel;

import gueei.binding.Binder;

public class Register2Activity extends DradatroBaseFragmentActivity
{
	Registration2ViewModel viewModel;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		viewModel = ViewModel.getInstance().getRegistrationViewModel().getRegistration2ViewModel();
		// The last-name field is looked up after binding because Binder inflates the layout. Both
		// of its listeners get this activity, and unlike Register1Activity this step keeps the
		// default back behavior.
		Binder.setAndBindContentView(this, com.dradatro.android.common.Layouts.activity_register2, viewModel);
		((EditText) findViewById(Ids.register_last_name)).setOnEditorActionListener(new LastNameEditorActionListener(this));
		((EditText) findViewById(Ids.register_last_name)).setOnKeyListener(new LastNameKeyListener(this));
		ApplicationStatus.getInstance().getProjectConfiguration().getTrackingReporter();
		ApplicationStatus.getInstance().getProjectConfiguration().getTrackingProvider();
		com.dradatro.android.common.util.tracking.screen.ScreenTracker.reportRegisterName();
		com.dradatro.android.common.analytics.EventTracker.trackEvent("Register.Step.Name");
	}
}
