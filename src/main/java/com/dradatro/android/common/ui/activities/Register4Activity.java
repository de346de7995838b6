/*
 * Runs the weight step of registration: it binds its layout to the Registration4ViewModel from the
 * shared ViewModel singleton, presets the kilogram or pound radio button from the model's metric
 * flag, and records the step for tracking.
 */
package com.dradatro.android.common.ui.activities;

import android.os.Bundle;
import android.widget.RadioButton;

import com.dradatro.android.common.ApplicationStatus;
import com.dradatro.android.common.Ids;
import com.dradatro.android.common.ui.activities.base.DradatroBaseFragmentActivity;
import com.dradatro.android.common.viewmodel.Registration4ViewModel;
import com.dradatro.android.common.viewmodel.ViewModel;

import gueei.binding.Binder;

public class Register4Activity extends DradatroBaseFragmentActivity
{
	Registration4ViewModel viewModel;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		viewModel = ViewModel.getInstance().getRegistrationViewModel().getRegistration4ViewModel();
		Binder.setAndBindContentView(this, com.dradatro.android.common.Layouts.activity_register4, viewModel);
		// The kilogram button is looked up under register_first_option; a metric value of true
		// checks it, and false checks the pound button.
		RadioButton kg = (RadioButton) findViewById(Ids.register_first_option);
		RadioButton lb = (RadioButton) findViewById(Ids.register_imperial);
		if (viewModel.metric.get())
		{
			kg.setChecked(true);
		}
		else
		{
			lb.setChecked(true);
		}
		// Attached after the preset, so the initial setChecked does not trigger
		// MetricCheckedListener or ImperialCheckedListener.
		kg.setOnCheckedChangeListener(new MetricCheckedListener(this));
		lb.setOnCheckedChangeListener(new ImperialCheckedListener(this));
		ApplicationStatus.getInstance().getProjectConfiguration().getTrackingReporter();
		ApplicationStatus.getInstance().getProjectConfiguration().getTrackingProvider();
		com.dradatro.android.common.util.tracking.screen.ScreenTracker.reportRegisterWeight();
		com.dradatro.android.common.analytics.EventTracker.trackEvent("Register.Step.Weight");
	}
}
