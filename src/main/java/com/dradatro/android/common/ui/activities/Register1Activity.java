/*
 * Runs the first step of email registration: it binds the email and password layout to the
 * Registration1ViewModel from the shared ViewModel singleton, wires the password field's keyboard
 * handling and records the step for tracking. The model is fetched from the singleton, not created
 * here, so its lifetime is governed there.
 */
package com.dradatro.android.common.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.dradatro.android.common.ApplicationStatus;
import com.dradatro.android.common.Ids;
import com.dradatro.android.common.ui.activities.base.DradatroBaseFragmentActivity;
import com.dradatro.android.common.viewmodel.Registration1ViewModel;
import com.dradatro.android.common.viewmodel.ViewModel;

import gueei.binding.Binder;

public class Register1Activity extends DradatroBaseFragmentActivity
{
    Registration1ViewModel viewModel;

    @Override
    public void onCreate(Bundle b)
    {
	super.onCreate(b);
	viewModel = ViewModel.getInstance().getRegistrationViewModel().getRegistration1ViewModel();
	// Binder both inflates the layout and binds it, so the password field looked up next exists
	// only after this call; both the editor-action listener and the key listener receive this
	// activity.
	Binder.setAndBindContentView(this, com.dradatro.android.common.Layouts.activity_register1, viewModel);
	((EditText) findViewById(Ids.register_password)).setOnEditorActionListener(new PasswordEditorActionListener(this));
	((EditText) findViewById(Ids.register_password)).setOnKeyListener(new PasswordKeyListener(this));
	ApplicationStatus.getInstance().getProjectConfiguration().getTrackingReporter();
	ApplicationStatus.getInstance().getProjectConfiguration().getTrackingProvider();
	com.dradatro.android.common.util.tracking.screen.ScreenTracker.reportRegisterEmailPassword();
	com.dradatro.android.common.analytics.EventTracker.trackEvent("Register.Step.EmailPassword");
    }

    @Override
    public void onBackPressed()
    {
	// super finishes this step first. LoginSelectionActivity is then started again without a
	// transition animation, because it finished itself when email registration began.
	super.onBackPressed();
	Intent intent = new Intent(getApplicationContext(), LoginSelectionActivity.class);
	intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
	startActivity(intent);
    }
}
