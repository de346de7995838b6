/*
 * Runs the gender and birthday step of registration, binding its layout to the
 * Registration3ViewModel from the shared ViewModel singleton. The male and female radio buttons
 * are preset from the model's gender flag before their change listeners are attached, and the step
 * is then recorded for tracking.
 */
package com.dradatro.android.common.ui.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;

import com.dradatro.android.common.ApplicationStatus;
import com.dradatro.android.common.Ids;
import com.dradatro.android.common.ui.activities.base.DradatroBaseFragmentActivity;
import com.dradatro.android.common.viewmodel.Registration3ViewModel;
import com.dradatro.android.common.viewmodel.ViewModel;

import gueei.binding.Binder;

public class Register3Activity extends DradatroBaseFragmentActivity
{
	Registration3ViewModel viewModel;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		viewModel = ViewModel.getInstance().getRegistrationViewModel().getRegistration3ViewModel();
		Binder.setAndBindContentView(this, com.dradatro.android.common.Layouts.activity_register3, viewModel);
		View container = findViewById(Ids.register_first_option);
		// The first-option container may be absent from the layout, so focus is requested only
		// when it is present.
		if (container != null)
		{
			container.requestFocus();
		}
		RadioButton male = (RadioButton) findViewById(Ids.register_male);
		RadioButton female = (RadioButton) findViewById(Ids.register_female);
		// A gender value of true checks female, and false checks male.
		if (viewModel.gender.get())
		{
			female.setChecked(true);
		}
		else
		{
			male.setChecked(true);
		}
		// Listeners are attached after the initial setChecked, so presetting from the model does
		// not fire them.
		male.setOnCheckedChangeListener(new MaleCheckedListener(this));
		female.setOnCheckedChangeListener(new FemaleCheckedListener(this));
		ApplicationStatus.getInstance().getProjectConfiguration().getTrackingReporter();
		ApplicationStatus.getInstance().getProjectConfiguration().getTrackingProvider();
		com.dradatro.android.common.util.tracking.screen.ScreenTracker.reportRegisterGenderBirthday();
		com.dradatro.android.common.analytics.EventTracker.trackEvent("Register.Step.GenderBirthday");
	}
}
